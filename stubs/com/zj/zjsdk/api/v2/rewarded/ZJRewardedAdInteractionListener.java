// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.v2.rewarded;

public interface ZJRewardedAdInteractionListener {
    default void onRewardedAdShow() {}

    default void onRewardedAdClick() {}

    default void onRewardedAdClose() {}

    default void onRewardVerify(java.lang.String p0) {}

    default void onRewardedAdShowError(int p0, java.lang.String p1) {}

}
