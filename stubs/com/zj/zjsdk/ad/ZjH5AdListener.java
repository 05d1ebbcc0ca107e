// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public interface ZjH5AdListener {
    default void onZjAdLoad() {}

    default void onZjAdError(com.zj.zjsdk.ad.ZjAdError p0) {}

    default void onZjAdClose() {}

    default void onZjAdEvent(String position, String event, java.util.Map<String, Object> params) {}

    default void onZjAdReward(String rewardName) {}

}
