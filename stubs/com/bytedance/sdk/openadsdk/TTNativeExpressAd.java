// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk;

public class TTNativeExpressAd {
    private com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener listener0;
    public void destroy() {}
    public android.view.View getExpressAdView() { return null; }
    public void render() {}
    public void setCanInterruptVideoPlay(boolean p0) {}
    public void setDislikeCallback(android.app.Activity p0, com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener p1) {}
    public void setDislikeCallback(android.app.Activity p0, com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener p1) {}
    public void setExpressInteractionListener(com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = p0;
        });
    }
    public void setExpressInteractionListener(com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener p0) {}
    public void setSlideIntervalTime(int p0) {}
    public void setVideoAdListener(com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener p0) {}
    public static interface ExpressAdInteractionListener {
    }
    public static interface ExpressVideoAdListener {
    }
}
