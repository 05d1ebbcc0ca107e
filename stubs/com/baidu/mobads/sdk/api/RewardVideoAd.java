// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class RewardVideoAd {
    private com.baidu.mobads.sdk.api.RewardVideoAd.RewardVideoAdListener listener0;
    public RewardVideoAd(android.content.Context p0, java.lang.Object p1, com.baidu.mobads.sdk.api.RewardVideoAd.RewardVideoAdListener p2, boolean p3) { listener0 = p2; }
    public void biddingFail(java.lang.String p0) {}
    public void biddingFail(java.lang.String p0, java.util.HashMap p1) {}
    public void biddingSuccess(java.lang.String p0) {}
    public java.lang.String getECPMLevel() { return ""; }
    public boolean isReady() { return false; }
    /**
     * load and show post onAdFailed("no ad") to the main thread rather than fetching or playing a
     * video, so onRewardVerify never fires. isReady is always false.
     */
    public void load() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onAdFailed("no ad");
        });
    }
    public void setAppSid(java.lang.String p0) {}
    public void setDownloadAppConfirmPolicy(int p0) {}
    public void setExtraInfo(java.lang.Object p0) {}
    public void setUserId(java.lang.Object p0) {}
    public void show() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onAdFailed("no ad");
        });
    }
    public static interface RewardVideoAdListener {
        default void onAdClick() {}
        default void onAdClose(float p0) {}
        default void onAdFailed(java.lang.String p0) {}
        default void onAdLoaded() {}
        default void onAdShow() {}
        default void onAdSkip(float p0) {}
        default void onRewardVerify(boolean p0) {}
        default void onVideoDownloadFailed() {}
        default void onVideoDownloadSuccess() {}
        default void playCompletion() {}
    }
}
