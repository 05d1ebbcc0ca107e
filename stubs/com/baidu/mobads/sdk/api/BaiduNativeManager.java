// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class BaiduNativeManager {
    public BaiduNativeManager(android.content.Context p0, java.lang.String p1) {}
    public BaiduNativeManager(android.app.Activity p0, java.lang.String p1) {}
    public BaiduNativeManager(android.app.Activity p0, java.lang.Object p1) {}
    /**
     * The request goes to no ad service: this stub ignores its parameters and always posts
     * onNoAd(-1, "no ad") to the main thread, so onNativeLoad never fires.
     */
    public void loadExpressAd(com.baidu.mobads.sdk.api.RequestParameters p0, com.baidu.mobads.sdk.api.BaiduNativeManager.ExpressAdListener p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onNoAd(-1, "no ad");
        });
    }
    /**
     * Feed ads likewise always get onNoAd(-1, "no ad"), posted to the main thread, and never
     * onNativeLoad.
     */
    public void loadFeedAd(com.baidu.mobads.sdk.api.RequestParameters p0, com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onNoAd(-1, "no ad");
        });
    }
    public void setAppSid(java.lang.String p0) {}
    public static interface ExpressAdListener {
        default void onLpClosed() {}
        default void onNativeFail(int p0, java.lang.String p1) {}
        default void onNativeLoad(java.util.List<com.baidu.mobads.sdk.api.ExpressResponse> p0) {}
        default void onNoAd(int p0, java.lang.String p1) {}
        default void onVideoDownloadFailed() {}
        default void onVideoDownloadSuccess() {}
    }
    public static interface FeedAdListener {
        default void onLpClosed() {}
        default void onNativeFail(int p0, java.lang.String p1) {}
        default void onNativeLoad(java.util.List<com.baidu.mobads.sdk.api.NativeResponse> p0) {}
        default void onNoAd(int p0, java.lang.String p1) {}
        default void onVideoDownloadFailed() {}
        default void onVideoDownloadSuccess() {}
    }
}
