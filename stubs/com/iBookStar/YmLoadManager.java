// Stand-in for the iBookStar Ym ad SDK, which cannot be had here: only the members the app calls.
package com.iBookStar;

/**
 * Each load here posts onError(-1, "no ad") to the main looper and never hands an ad to a load
 * callback.
 */
public class YmLoadManager {
    public void loadInterstitialAd(android.app.Activity p0, com.iBookStar.YmScene p1, com.iBookStar.YmLoadManager.InterstitialAdListener p2) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p2 != null) p2.onError(-1, "no ad");
        });
    }
    public static void loadRewardAd(java.lang.Object p0, com.iBookStar.YmLoadManager.RewardAdListener p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onError(-1, "no ad");
        });
    }
    public void loadSplashAd(android.app.Activity p0, com.iBookStar.YmScene p1, com.iBookStar.YmLoadManager.SplashAdListener p2) {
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
        default void onSplashAdLoad(com.iBookStar.YmSplashAd p0) {}
    }
    public static interface RewardAdListener {
        default void onError(int p0, java.lang.String p1) {}
        default void onRewardAdLoad(com.iBookStar.YmRewardAd p0) {}
    }
    public static interface InterstitialAdListener {
        default void onAdClick() {}
        default void onAdClose() {}
        default void onAdError() {}
        default void onAdShow() {}
        default void onError(int p0, java.lang.String p1) {}
        default void onInterstitialAdLoad(com.iBookStar.YmInterstitialAd p0) {}
    }
}
