// Stand-in for Google Mobile Ads (play-services-ads), which cannot be had here: only the members the app calls.
package com.google.android.gms.ads.appopen;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    /**
     * Always fails: this stub only posts onAdFailedToLoad to the main thread, where the library
     * requests an ad and may call onAdLoaded.
     */
    public static void load(android.content.Context p0, java.lang.String p1, com.google.android.gms.ads.AdRequest p2, int p3, com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback p4) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p4 != null) p4.onAdFailedToLoad(new com.google.android.gms.ads.LoadAdError());
        });
    }
    public void setFullScreenContentCallback(com.google.android.gms.ads.FullScreenContentCallback p0) {}
    public void show(android.app.Activity p0) {}
    public static class AppOpenAdLoadCallback {
        public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError p0) {}
        public void onAdLoaded(com.google.android.gms.ads.appopen.AppOpenAd p0) {}
    }
}
