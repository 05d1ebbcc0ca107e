// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.nativ;

/**
 * Every callback has an empty default body here, so implementers may skip any, whereas the SDK
 * declares them abstract.
 */
public interface NativeExpressMediaListener {

    default void onVideoInit(com.qq.e.ads.nativ.NativeExpressADView nativeExpressADView) { }

    default void onVideoLoading(com.qq.e.ads.nativ.NativeExpressADView nativeExpressADView) { }

    default void onVideoReady(com.qq.e.ads.nativ.NativeExpressADView nativeExpressADView, long l) { }

    default void onVideoStart(com.qq.e.ads.nativ.NativeExpressADView nativeExpressADView) { }

    default void onVideoPause(com.qq.e.ads.nativ.NativeExpressADView nativeExpressADView) { }

    default void onVideoComplete(com.qq.e.ads.nativ.NativeExpressADView nativeExpressADView) { }

    default void onVideoError(com.qq.e.ads.nativ.NativeExpressADView nativeExpressADView, com.qq.e.comm.util.AdError adError) { }

    default void onVideoPageOpen(com.qq.e.ads.nativ.NativeExpressADView nativeExpressADView) { }

    default void onVideoPageClose(com.qq.e.ads.nativ.NativeExpressADView nativeExpressADView) { }

    default void onVideoCached(com.qq.e.ads.nativ.NativeExpressADView nativeExpressADView) { }
}
