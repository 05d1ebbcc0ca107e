// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.v2.splash;

public interface ZJSplashAd {
    default int getECPM() { return 0; }

    default void setAdInteractionListener(com.zj.zjsdk.api.v2.splash.ZJSplashAdInteractionListener listener) {}

    default void setRewardListener(com.zj.zjsdk.api.v2.ZJRewardListener zjRewardListener) {}

    default void show(android.view.ViewGroup adContainer) {}

    default void win(int ecpm) {}

    default void lose(int ecpm, String winnerAd, String reason) {}

}
