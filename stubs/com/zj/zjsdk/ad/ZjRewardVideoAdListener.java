// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public interface ZjRewardVideoAdListener {
    default void onZjAdLoaded(java.lang.String p0) {}

    default void onZjAdVideoCached() {}

    default void onZjAdShow() {}

    default void onZjAdClick() {}

    default void onZjAdTradeId(java.lang.String p0, java.lang.String p1, boolean p2) {}

    default void onZjAdReward(java.lang.String p0) {}

    default void onZjAdVideoComplete() {}

    default void onZjAdClose() {}

    default void onZjAdError(com.zj.zjsdk.ad.ZjAdError p0) {}

    default void onZjAdShowError(com.zj.zjsdk.ad.ZjAdError zjAdError) {}

}
