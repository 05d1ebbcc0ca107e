// Stand-in for the Sigmob ad SDK, which cannot be had here: only the members the app calls.
package com.sigmob.windad.rewardVideo;

public interface WindRewardVideoAdListener {
    default void onRewardAdClicked(java.lang.String p0) {}
    default void onRewardAdClosed(java.lang.String p0) {}
    default void onRewardAdLoadError(com.sigmob.windad.WindAdError p0, java.lang.String p1) {}
    default void onRewardAdLoadSuccess(java.lang.String p0) {}
    default void onRewardAdPlayEnd(java.lang.String p0) {}
    default void onRewardAdPlayError(com.sigmob.windad.WindAdError p0, java.lang.String p1) {}
    default void onRewardAdPlayStart(java.lang.String p0) {}
    default void onRewardAdPreLoadSuccess(java.lang.String p0) {}
    default void onRewardAdRewarded(com.sigmob.windad.rewardVideo.WindRewardInfo p0, java.lang.String p1) {}
}
