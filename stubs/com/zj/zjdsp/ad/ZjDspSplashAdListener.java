// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp), not rebuilt: only the members the plug-in calls; it has no ads, and every load answers "no ad" through the listener.
package com.zj.zjdsp.ad;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

public interface ZjDspSplashAdListener {
    default void onSplashAdLoaded() {}

    default void onSplashAdShow() {}

    default void onSplashAdClicked() {}

    default void onSplashAdSkip() {}

    default void onSplashAdTickOver() {}

    default void onSplashAdDismissed() {}

    default void onSplashAdError(ZjDspAdError error) {}
}
