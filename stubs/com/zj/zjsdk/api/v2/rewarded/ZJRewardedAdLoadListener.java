// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.v2.rewarded;

public interface ZJRewardedAdLoadListener {
    default void onError(int p0, java.lang.String p1) {}

    default void onAdLoaded(com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd p0) {}

}
