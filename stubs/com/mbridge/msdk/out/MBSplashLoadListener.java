// Stand-in for the Mintegral ad SDK, which cannot be had here: only the members the app calls.
package com.mbridge.msdk.out;

/**
 * Every callback has an empty default here, while the SDK's interface leaves each one for the
 * implementer.
 */
public interface MBSplashLoadListener {
    default java.lang.Object createView() { return null; }
    default void isSupportZoomOut(com.mbridge.msdk.out.MBridgeIds p0, boolean p1) {}
    default void onAdClicked(com.mbridge.msdk.out.MBridgeIds p0) {}
    default void onAdTick(com.mbridge.msdk.out.MBridgeIds p0, long p1) {}
    default void onDismiss(com.mbridge.msdk.out.MBridgeIds p0, int p1) {}
    default void onLoadFailed(com.mbridge.msdk.out.MBridgeIds p0, java.lang.String p1, int p2) {}
    default void onLoadSuccessed(com.mbridge.msdk.out.MBridgeIds p0, int p1) {}
    default void onShowFailed(com.mbridge.msdk.out.MBridgeIds p0, java.lang.String p1) {}
    default void onShowSuccessed(com.mbridge.msdk.out.MBridgeIds p0) {}
    default void onZoomOutPlayFinish(com.mbridge.msdk.out.MBridgeIds p0) {}
    default void onZoomOutPlayStart(com.mbridge.msdk.out.MBridgeIds p0) {}
}
