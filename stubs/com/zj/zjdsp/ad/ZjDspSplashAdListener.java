// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp): only the members the plug-in calls; its ad network answers through its callbacks.
package com.zj.zjdsp.ad;

public interface ZjDspSplashAdListener {
    default void onSplashAdLoaded() {}

    default void onSplashAdDismissed() {}

    default void onSplashAdShow() {}

    default void onSplashAdTickOver() {}

    default void onSplashAdSkip() {}

    default void onSplashAdClicked() {}

    default void onSplashAdError(com.zj.zjdsp.ad.assist.ZjDspAdError zjDspAdError) {}

}
