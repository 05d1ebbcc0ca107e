// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk.interstitial;

/**
 * Load and show here only post onInterstitialAdLoadError with "no ad"; isReady is always false,
 * unlike the real SDK.
 */
public class WMInterstitialAd {
    private com.windmill.sdk.interstitial.WMInterstitialAdListener listener0;
    public WMInterstitialAd(android.app.Activity p0, com.windmill.sdk.interstitial.WMInterstitialAdRequest p1) {}
    public void destroy() {}
    public boolean isReady() { return false; }
    public void loadAd() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onInterstitialAdLoadError(new com.windmill.sdk.WindMillError(), "no ad");
        });
    }
    public void setInterstitialAdListener(com.windmill.sdk.interstitial.WMInterstitialAdListener p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = p0;
        });
    }
    public void show(android.app.Activity p0, java.lang.Object p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onInterstitialAdLoadError(new com.windmill.sdk.WindMillError(), "no ad");
        });
    }
}
