// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.i;

public interface IInterstitial {

    default int getECPM() { return 0; }

    default void loadAd(boolean allowPersonalRecommend) { }

    default void setFlags(int flags) { }

    default void setRewardListener(com.zj.zjsdk.ad.ZjAdRewardListener listener) { }

    default void showAd(android.app.Activity argument) { }

    default void showAd() { }

    default void showAsPopup() { }
}
