// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public interface ZjBannerAdListener {
    default void onZjAdClosed() {}

    default void onZjAdLoaded() {}

    default void onZjAdShow() {}

    default void onZjAdClicked() {}

    default void onZjAdError(com.zj.zjsdk.ad.ZjAdError p0) {}

}
