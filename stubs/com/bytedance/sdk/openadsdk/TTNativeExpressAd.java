// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk;

/**
 * Holds no ad, unlike the SDK's: the view getter returns null, and render and destroy do nothing.
 * No interaction callback ever fires. The Object overload only stores a load listener, on the main
 * thread, and nothing here reads it.
 */
public class TTNativeExpressAd {
    private com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener listener0;
    public void destroy() {}
    public android.view.View getExpressAdView() { return null; }
    public void render() {}
    public void setCanInterruptVideoPlay(boolean p0) {}
    public void setDislikeCallback(android.app.Activity p0, com.bytedance.sdk.openadsdk.TTAdDislike.DislikeInteractionCallback p1) {}
    public void setExpressInteractionListener(Object p0) {
        // the load listener given where the interaction listener is taken
        if (!(p0 instanceof com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener)) return;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = (com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener) p0;
        });
    }
    public void setExpressInteractionListener(com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener p0) {}
    public void setSlideIntervalTime(int p0) {}
    public void setVideoAdListener(com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener p0) {}
    public static interface ExpressAdInteractionListener {
    
        default void onRenderSuccess(android.view.View view, float width, float height) { }

        default void onRenderFail(android.view.View view, String msg, int code) { }

        default void onAdClicked(android.view.View view, int type) { }

        default void onAdShow(android.view.View view, int type) { }
    }
    public static interface ExpressVideoAdListener {
    
        default void onClickRetry() { }

        default void onVideoLoad() { }

        default void onVideoError(int errorCode, int extraCode) { }

        default void onVideoAdStartPlay() { }

        default void onVideoAdPaused() { }

        default void onVideoAdContinuePlay() { }

        default void onProgressUpdate(long current, long duration) { }

        default void onVideoAdComplete() { }
    }
}
