// Stand-in for Google Mobile Ads (play-services-ads), which cannot be had here: only the members the app calls.
package com.google.android.gms.ads.interstitial;

public class InterstitialAd {
    public static void load(android.content.Context p0, java.lang.String p1, com.google.android.gms.ads.AdRequest p2, com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback p3) {
        // Always fails and never calls onAdLoaded, unlike the real SDK.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p3 != null) p3.onAdFailedToLoad(new com.google.android.gms.ads.LoadAdError());
        });
    }
    public void setFullScreenContentCallback(com.google.android.gms.ads.FullScreenContentCallback p0) {}
    public void show(android.app.Activity p0) {}
}
