// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp), not rebuilt: only the members the plug-in calls; it has no ads, and every load answers "no ad" through the listener.
package com.zj.zjdsp.ad;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

public interface ZjDspInterstitialAdListener {
    default void onInterstitialAdLoaded() {}

    default void onInterstitialAdError(ZjDspAdError error) {}

    default void onInterstitialAdShow() {}

    default void onInterstitialAdClicked() {}

    default void onInterstitialAdClosed() {}
}
