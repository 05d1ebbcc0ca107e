// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class FullScreenVideoAd {
    private com.baidu.mobads.sdk.api.FullScreenVideoAd.FullScreenVideoAdListener listener0;
    public FullScreenVideoAd(android.content.Context p0, java.lang.Object p1, com.baidu.mobads.sdk.api.FullScreenVideoAd.FullScreenVideoAdListener p2, boolean p3) { listener0 = p2; }
    public void biddingFail(java.lang.String p0) {}
    public void biddingFail(java.lang.String p0, java.util.HashMap p1) {}
    public void biddingSuccess(java.lang.String p0) {}
    public java.lang.String getECPMLevel() { return ""; }
    public boolean isReady() { return false; }
    /**
     * load and show post onAdFailed("no ad") to the main thread instead of fetching or playing a
     * video. isReady is always false.
     */
    public void load() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onAdFailed("no ad");
        });
    }
    public void setAppSid(java.lang.String p0) {}
    public void show() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onAdFailed("no ad");
        });
    }
    public static interface FullScreenVideoAdListener {
        default void onAdClick() {}
        default void onAdClose(float p0) {}
        default void onAdFailed(java.lang.String p0) {}
        default void onAdLoaded() {}
        default void onAdShow() {}
        default void onAdSkip(float p0) {}
        default void onVideoDownloadFailed() {}
        default void onVideoDownloadSuccess() {}
        default void playCompletion() {}
    }
}
