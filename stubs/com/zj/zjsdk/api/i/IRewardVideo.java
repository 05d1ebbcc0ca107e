// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.i;

public interface IRewardVideo {

    default int getECPM() { return 0; }

    default int getAdStatus() { return 0; }

    default boolean hasShown() { return false; }

    default void loadAd() { }

    default void setFlags(int flags) { }

    default void setParams(String userId, String rewardName, int rewardAmount, String ext) { }

    default void showAd() { }

    default void showAd(android.app.Activity activity) { }
}
