// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

/**
 * Every load method here posts onError(-1, "no ad") to the main looper and never delivers an ad,
 * whereas the Kuaishou SDK requests ads from its servers and calls the matching load callback when
 * one arrives.
 */
public class KsLoadManager {
    public void loadConfigFeedAd(com.kwad.sdk.api.KsScene p0, com.kwad.sdk.api.KsLoadManager.FeedAdListener p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onError(-1, "no ad");
        });
    }
    public void loadDrawAd(com.kwad.sdk.api.KsScene p0, com.kwad.sdk.api.KsLoadManager.DrawAdListener p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onError(-1, "no ad");
        });
    }
    public void loadFullScreenVideoAd(com.kwad.sdk.api.KsScene p0, com.kwad.sdk.api.KsLoadManager.FullScreenVideoAdListener p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onError(-1, "no ad");
        });
    }
    public void loadInterstitialAd(com.kwad.sdk.api.KsScene p0, com.kwad.sdk.api.KsLoadManager.InterstitialAdListener p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onError(-1, "no ad");
        });
    }
    public void loadNativeAd(com.kwad.sdk.api.KsScene p0, com.kwad.sdk.api.KsLoadManager.NativeAdListener p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onError(-1, "no ad");
        });
    }
    public void loadRewardVideoAd(com.kwad.sdk.api.KsScene p0, com.kwad.sdk.api.KsLoadManager.RewardVideoAdListener p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onError(-1, "no ad");
        });
    }
    /**
     * Splash loads also end only in onError here, so onRequestResult and onSplashScreenAdLoad are
     * never called, unlike the SDK.
     */
    public void loadSplashScreenAd(com.kwad.sdk.api.KsScene p0, com.kwad.sdk.api.KsLoadManager.SplashScreenAdListener p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onError(-1, "no ad");
        });
    }
    public static interface NativeAdListener {
        default java.lang.Object createView() { return null; }
        default void onError(int p0, java.lang.String p1) {}
        default void onNativeAdLoad(java.util.List<com.kwad.sdk.api.KsNativeAd> p0) {}
    }
    public static interface FullScreenVideoAdListener {
        default void onError(int p0, java.lang.String p1) {}
        default void onFullScreenVideoAdLoad(java.util.List<com.kwad.sdk.api.KsFullScreenVideoAd> p0) {}
        default void onFullScreenVideoResult(java.util.List<com.kwad.sdk.api.KsFullScreenVideoAd> p0) {}
    }
    public static interface RewardVideoAdListener {
        default void onError(int p0, java.lang.String p1) {}
        default void onRewardVideoAdLoad(java.util.List<com.kwad.sdk.api.KsRewardVideoAd> p0) {}
        default void onRewardVideoResult(java.util.List<com.kwad.sdk.api.KsRewardVideoAd> p0) {}
    }
    public static interface InterstitialAdListener {
        default void onAdClicked() {}
        default void onAdClosed() {}
        default void onAdShow() {}
        default void onError(int p0, java.lang.String p1) {}
        default void onInterstitialAdLoad(java.util.List<com.kwad.sdk.api.KsInterstitialAd> p0) {}
        default void onPageDismiss() {}
        default void onRequestResult(int p0) {}
        default void onSkippedAd() {}
        default void onVideoPlayEnd() {}
        default void onVideoPlayError(int p0, int p1) {}
        default void onVideoPlayStart() {}
    }
    public static interface FeedAdListener {
        default void onError(int p0, java.lang.String p1) {}
        default void onFeedAdLoad(java.util.List<com.kwad.sdk.api.KsFeedAd> p0) {}
    }
    public static interface DrawAdListener {
        default void onDrawAdLoad(java.util.List<com.kwad.sdk.api.KsDrawAd> p0) {}
        default void onError(int p0, java.lang.String p1) {}
    }
    public static interface SplashScreenAdListener {
        default void onAdClicked() {}
        default void onAdShowEnd() {}
        default void onAdShowError(int p0, java.lang.String p1) {}
        default void onAdShowStart() {}
        default void onDownloadTipsDialogCancel() {}
        default void onDownloadTipsDialogDismiss() {}
        default void onDownloadTipsDialogShow() {}
        default void onError(int p0, java.lang.String p1) {}
        default void onRequestResult(int p0) {}
        default void onSkippedAd() {}
        default void onSplashScreenAdLoad(com.kwad.sdk.api.KsSplashScreenAd p0) {}
    }
}
