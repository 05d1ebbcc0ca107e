// Stand-in for the Sigmob ad SDK, which cannot be had here: only the members the app calls.
package com.sigmob.windad.interstitial;

public class WindInterstitialAd {
    private com.sigmob.windad.interstitial.WindInterstitialAdListener listener0;
    public WindInterstitialAd(com.sigmob.windad.interstitial.WindInterstitialAdRequest p0) {}
    public void destroy() {}
    public java.lang.String getEcpm() { return ""; }
    public boolean isReady() { return false; }
    /**
     * Here, loadAd and show only post onInterstitialAdPreLoadFail to the main thread, while the
     * SDK loads and displays a real ad.
     */
    public void loadAd() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onInterstitialAdPreLoadFail("no ad");
        });
    }
    public void sendLossNotificationWithInfo(java.util.Map p0) {}
    public void sendWinNotificationWithInfo(java.util.HashMap p0) {}
    public void setBidEcpm(int p0) {}
    public void setWindInterstitialAdListener(com.sigmob.windad.interstitial.WindInterstitialAdListener p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = p0;
        });
    }
    public void show(java.lang.Object p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onInterstitialAdPreLoadFail("no ad");
        });
    }
}
