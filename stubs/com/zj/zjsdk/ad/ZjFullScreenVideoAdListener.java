// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public interface ZjFullScreenVideoAdListener {
    default void onZjAdLoaded() {}

    default void onZjAdVideoCached() {}

    default void onZjAdShow() {}

    default void onZjAdClicked() {}

    default void onZjAdClosed() {}

    default void onZjAdVideoComplete() {}

    default void onZjAdError(com.zj.zjsdk.ad.ZjAdError p0) {}

}
