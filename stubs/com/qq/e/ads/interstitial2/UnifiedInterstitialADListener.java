// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.interstitial2;

public interface UnifiedInterstitialADListener {
    default void onADClicked() {}
    default void onADClosed() {}
    default void onADExposure() {}
    default void onADLeftApplication() {}
    default void onADOpened() {}
    default void onADReceive() {}
    default void onNoAD(com.qq.e.comm.util.AdError p0) {}
    default void onRenderFail() {}
    default void onRenderSuccess() {}
    default void onVideoCached() {}
    default void onVideoComplete() {}
    default void onVideoError(com.qq.e.comm.util.AdError p0) {}
    default void onVideoInit() {}
    default void onVideoLoading() {}
    default void onVideoPageClose() {}
    default void onVideoPageOpen() {}
    default void onVideoPause() {}
    default void onVideoReady(long p0) {}
    default void onVideoStart() {}
}
