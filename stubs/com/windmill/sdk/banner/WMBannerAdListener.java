// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk.banner;

public interface WMBannerAdListener {
    default void onAdAutoRefreshFail(com.windmill.sdk.WindMillError p0, java.lang.String p1) {}
    default void onAdAutoRefreshed(com.windmill.sdk.models.AdInfo p0) {}
    default void onAdClicked(com.windmill.sdk.models.AdInfo p0) {}
    default void onAdClosed(com.windmill.sdk.models.AdInfo p0) {}
    default void onAdLoadError(com.windmill.sdk.WindMillError p0, java.lang.String p1) {}
    default void onAdLoadSuccess(java.lang.String p0) {}
    default void onAdShown(com.windmill.sdk.models.AdInfo p0) {}
    default void release() {}
    default void showAd() {}
}
