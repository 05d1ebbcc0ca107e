// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk;

/**
 * Every load method ignores its slot and requests nothing. It never calls a load callback, only
 * onError with code -1, while the SDK fetches ads and hands them to the listener's load callback.
 * The error is posted to the main looper, so it arrives after the load call has returned. A null
 * listener gets nothing.
 */
public class TTAdNative {
    /** the network has no ads here: every load answers "no ad" */
    public void loadExpressDrawFeedAd(com.bytedance.sdk.openadsdk.AdSlot slot, com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(-1, "no ad");
        });
    }

    public void loadBannerExpressAd(com.bytedance.sdk.openadsdk.AdSlot p0, com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onError(-1, "no ad");
        });
    }
    public void loadFullScreenVideoAd(com.bytedance.sdk.openadsdk.AdSlot p0, com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onError(-1, "no ad");
        });
    }
    public void loadNativeExpressAd(com.bytedance.sdk.openadsdk.AdSlot p0, com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onError(-1, "no ad");
        });
    }
    public void loadRewardVideoAd(com.bytedance.sdk.openadsdk.AdSlot p0, com.bytedance.sdk.openadsdk.TTAdNative.RewardVideoAdListener p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onError(-1, "no ad");
        });
    }
    public static interface NativeExpressAdListener {
        default java.lang.Object getAdList() { return null; }
        default void onAdClicked(android.view.View p0, int p1) {}
        default void onAdShow(android.view.View p0, int p1) {}
        default void onCancel() {}
        default void onError(int p0, java.lang.String p1) {}
        default void onNativeExpressAdLoad(java.util.List<com.bytedance.sdk.openadsdk.TTNativeExpressAd> p0) {}
        default void onRenderFail(android.view.View p0, java.lang.String p1, int p2) {}
        default void onRenderSuccess(android.view.View p0, float p1, float p2) {}
        default void onSelected(int p0, java.lang.String p1, boolean p2) {}
        default void release() {}
        default void showAd() {}
    }
    public static interface FullScreenVideoAdListener {
        default void onAdClose() {}
        default void onAdShow() {}
        default void onAdVideoBarClick() {}
        default void onError(int p0, java.lang.String p1) {}
        default void onFullScreenVideoAdLoad(com.bytedance.sdk.openadsdk.TTFullScreenVideoAd p0) {}
        default void onFullScreenVideoCached() {}
        default void onFullScreenVideoCached(com.bytedance.sdk.openadsdk.TTFullScreenVideoAd p0) {}
        default void onSkippedVideo() {}
        default void onVideoComplete() {}
    }
    public static interface RewardVideoAdListener {
        default void onAdClose() {}
        default void onAdShow() {}
        default void onAdVideoBarClick() {}
        default void onError(int p0, java.lang.String p1) {}
        default void onRewardArrived(boolean p0, int p1, android.os.Bundle p2) {}
        default void onRewardVerify(boolean p0, int p1, java.lang.String p2, int p3, java.lang.String p4) {}
        default void onRewardVideoAdLoad(com.bytedance.sdk.openadsdk.TTRewardVideoAd p0) {}
        default void onRewardVideoCached() {}
        default void onRewardVideoCached(com.bytedance.sdk.openadsdk.TTRewardVideoAd p0) {}
        default void onSkippedVideo() {}
        default void onVideoComplete() {}
        default void onVideoError() {}
    }
}
