// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk;

public class TTFullScreenVideoAd {
    private com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener listener0;
    public long getExpirationTimestamp() { return 0; }
    public int getFullVideoAdType() { return 0; }
    public java.lang.Object getMediationManager() { return null; }
    public void setFullScreenVideoAdInteractionListener(com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener p0) {}
    public void setFullScreenVideoAdInteractionListener(com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = p0;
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
