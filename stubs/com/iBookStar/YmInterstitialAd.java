// Stand-in for the iBookStar Ym ad SDK, which cannot be had here: only the members the app calls.
package com.iBookStar;

public class YmInterstitialAd {
    private com.iBookStar.YmLoadManager.InterstitialAdListener listener0;
    public boolean isAdEnable() { return false; }
    public void setInterstitialAdInteractionListener(Object p0) {
        // the load listener given where the interaction listener is taken
        if (!(p0 instanceof com.iBookStar.YmLoadManager.InterstitialAdListener)) return;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = (com.iBookStar.YmLoadManager.InterstitialAdListener) p0;
        });
    }
    public void setInterstitialAdInteractionListener(com.iBookStar.YmInterstitialAd.InterstitialAdInteractionListener p0) {}
    public void show(android.app.Activity p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onError(-1, "no ad");
        });
    }
    public static interface InterstitialAdInteractionListener {
    }
}
