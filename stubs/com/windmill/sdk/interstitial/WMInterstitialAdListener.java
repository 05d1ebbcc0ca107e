// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk.interstitial;

public interface WMInterstitialAdListener {
    default void onInterstitialAdClicked(com.windmill.sdk.models.AdInfo p0) {}
    default void onInterstitialAdClosed(com.windmill.sdk.models.AdInfo p0) {}
    default void onInterstitialAdLoadError(com.windmill.sdk.WindMillError p0, java.lang.String p1) {}
    default void onInterstitialAdLoadSuccess(java.lang.String p0) {}
    default void onInterstitialAdPlayEnd(com.windmill.sdk.models.AdInfo p0) {}
    default void onInterstitialAdPlayError(com.windmill.sdk.WindMillError p0, java.lang.String p1) {}
    default void onInterstitialAdPlayStart(com.windmill.sdk.models.AdInfo p0) {}
}
