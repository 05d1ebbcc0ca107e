// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp): only the members the plug-in calls; its ad network answers through its callbacks.
package com.zj.zjdsp.ad;

public interface ZjDspInterstitialAdListener {
    default void onInterstitialAdLoaded() {}

    default void onInterstitialAdError(com.zj.zjdsp.ad.assist.ZjDspAdError zjDspAdError) {}

    default void onInterstitialAdShow() {}

    default void onInterstitialAdClicked() {}

    default void onInterstitialAdClosed() {}

}
