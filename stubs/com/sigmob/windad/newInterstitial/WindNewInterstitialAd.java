// Stand-in for the Sigmob ad SDK, which cannot be had here: only the members the app calls.
package com.sigmob.windad.newInterstitial;

public class WindNewInterstitialAd {
    private com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener listener0;
    public WindNewInterstitialAd(com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest p0) {}
    public void destroy() {}
    public java.lang.String getEcpm() { return ""; }
    public boolean isReady() { return false; }
    public void loadAd() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onInterstitialAdPreLoadFail("no ad");
        });
    }
    public void sendLossNotificationWithInfo(java.util.Map p0) {}
    public void sendWinNotificationWithInfo(java.util.Map p0) {}
    public void setBidEcpm(int p0) {}
    /**
     * Unlike the SDK's setter, this one assigns the listener later, on the main thread, and loadAd
     * and show here only report a preload failure.
     */
    public void setWindNewInterstitialAdListener(com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener p0) {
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
