// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.i;

public interface ISplash {

    default int getECPM() { return 0; }

    default void setSize(int width, int height) { }

    default boolean checkAndRequestPermission() { return false; }

    default void fetchAdOnly() { }

    default void fetchAndShowIn(android.view.ViewGroup container) { }

    default boolean hasAllPermissionsGranted(int requestCode, int[] grantResults) { return false; }

    default void setRewardListener(com.zj.zjsdk.ad.ZjAdRewardListener rewardListener) { }

    default void showAd(android.view.ViewGroup container) { }
}
