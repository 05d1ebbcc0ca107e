// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public interface ZjBannerAdListener {
    default Object onZjAdClosed() { return null; }

    default void onZjAdLoaded() {}

    default Object onZjAdShow() { return null; }

    default Object onZjAdClicked() { return null; }

    default void onZjAdError(com.zj.zjsdk.ad.ZjAdError p0) {}

}
