// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk.splash;

public interface WMSplashAdListener {
    default void onSplashAdClicked(com.windmill.sdk.models.AdInfo p0) {}
    default void onSplashAdFailToLoad(com.windmill.sdk.WindMillError p0, java.lang.String p1) {}
    default void onSplashAdSuccessLoad(java.lang.String p0) {}
    default void onSplashAdSuccessPresent(com.windmill.sdk.models.AdInfo p0) {}
    default void onSplashClosed(com.windmill.sdk.models.AdInfo p0, com.windmill.sdk.splash.IWMSplashEyeAd p1) {}
}
