// Stand-in for the hzcj Ym ad SDK, which cannot be had here: only the members the app calls.
package com.hzcj;

public class YmLoadManager {
    /**
     * Unlike the other loads here, this one never calls its listener, so feed ads neither load nor
     * fail in this stub.
     */
    public void loadFeedListNativeAd(com.hzcj.YmScene p0, com.hzcj.YmLoadManager.FeedListNativeAdListener p1) {}
    public void loadInterstitialAd(android.app.Activity p0, com.hzcj.YmScene p1, com.hzcj.YmLoadManager.InterstitialAdListener p2) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p2 != null) p2.onError(-1, "no ad");
        });
    }
    public static void loadRewardAd(java.lang.Object p0, com.hzcj.YmLoadManager.RewardAdListener p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onError(-1, "no ad");
        });
    }
    public static void loadSplashAd(android.app.Activity p0, com.hzcj.YmScene p1, com.hzcj.YmLoadManager.SplashAdListener p2) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p2 != null) p2.onError(-1, "no ad");
        });
    }
    public static interface SplashAdListener {
        default void onAdClick() {}
        default void onAdClose() {}
        default void onAdError() {}
        default void onAdShow() {}
        default void onAdSkip() {}
        default void onError(int p0, java.lang.String p1) {}
        default void onSplashAdLoad(com.hzcj.YmSplashAd p0) {}
    }
    public static interface FeedListNativeAdListener {
        default void onFeedListNativeAdLoad(java.util.List<com.hzcj.YmFeedListNativeAd> p0) {}
    
        default void onError(int i, String s) { }
    }
    public static interface RewardAdListener {
        default void onError(int p0, java.lang.String p1) {}
        default void onRewardAdLoad(com.hzcj.YmRewardAd p0) {}
    }
    public static interface InterstitialAdListener {
        default void onAdClick() {}
        default void onAdClose() {}
        default void onAdError() {}
        default void onAdShow() {}
        default void onError(int p0, java.lang.String p1) {}
        default void onInterstitialAdLoad(com.hzcj.YmInterstitialAd p0) {}
    }
}
