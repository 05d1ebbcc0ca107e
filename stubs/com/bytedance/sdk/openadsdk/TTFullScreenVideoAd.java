// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk;

/**
 * Showing never plays a video. It only posts an error with code -1 to the listener that the Object
 * overload stored, and only if that object was a load listener. Because storing is also posted, it
 * must be set before show is called.
 */
public class TTFullScreenVideoAd {
    private com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener listener0;
    public long getExpirationTimestamp() { return 0; }
    public int getFullVideoAdType() { return 0; }
    public com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager getMediationManager() { return new com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager(); }
    public void setFullScreenVideoAdInteractionListener(com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener p0) {}
    public void setFullScreenVideoAdInteractionListener(Object p0) {
        // the load listener given where the interaction listener is taken
        if (!(p0 instanceof com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener)) return;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = (com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener) p0;
        });
    }
    public void showFullScreenVideoAd(android.app.Activity p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onError(-1, "no ad");
        });
    }
    public static interface FullScreenVideoAdInteractionListener {
        default void onAdVideoBarClick() {}
        default void onSkippedVideo() {}
        default void onVideoComplete() {}
    }
}
