// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk.reward;

public interface WMRewardAdListener {
    default int getAdState() { return 0; }
    default void onVideoAdClicked(com.windmill.sdk.models.AdInfo p0) {}
    default void onVideoAdClosed(com.windmill.sdk.models.AdInfo p0) {}
    default void onVideoAdLoadError(com.windmill.sdk.WindMillError p0, java.lang.String p1) {}
    default void onVideoAdLoadSuccess(java.lang.String p0) {}
    default void onVideoAdPlayEnd(com.windmill.sdk.models.AdInfo p0) {}
    default void onVideoAdPlayError(com.windmill.sdk.WindMillError p0, java.lang.String p1) {}
    default void onVideoAdPlayStart(com.windmill.sdk.models.AdInfo p0) {}
    default void onVideoRewarded(com.windmill.sdk.models.AdInfo p0, com.windmill.sdk.reward.WMRewardInfo p1) {}
    default void retryShow() {}
}
