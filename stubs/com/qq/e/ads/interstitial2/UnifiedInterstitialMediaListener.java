// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.interstitial2;

public interface UnifiedInterstitialMediaListener {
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
