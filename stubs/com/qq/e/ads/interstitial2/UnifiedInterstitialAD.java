// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.interstitial2;

/**
 * Every load and show call here only posts onNoAD with code -1 on the main looper, so the listener
 * always sees a failed request, whereas the SDK fetches an ad and calls onADReceive when one
 * arrives.
 */
public class UnifiedInterstitialAD extends com.qq.e.ads.LiteAbstractAD {
    private com.qq.e.ads.interstitial2.UnifiedInterstitialADListener listener0;
    public UnifiedInterstitialAD(android.app.Activity p0, java.lang.String p1, com.qq.e.ads.interstitial2.UnifiedInterstitialADListener p2) { listener0 = p2; }
    public void close() {}
    public void destroy() {}
    public int getAdPatternType() { return 0; }
    public int getECPM() { return 0; }
    public boolean isValid() { return false; }
    public void loadAD() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onNoAD(new com.qq.e.comm.util.AdError(-1, "no ad"));
        });
    }
    public void loadFullScreenAD() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onNoAD(new com.qq.e.comm.util.AdError(-1, "no ad"));
        });
    }
    public void sendLossNotification(int p0, int p1, java.lang.String p2) {}
    public void sendWinNotification(java.util.Map p0) {}
    public void sendWinNotification(int p0) {}
    public void sendWinNotification(java.util.HashMap p0) {}
    public void setDownloadConfirmListener(java.lang.Object p0) {}
    public void setMaxVideoDuration(int p0) {}
    public void setMediaListener(Object p0) {
        // the load listener given where the interaction listener is taken
        if (!(p0 instanceof com.qq.e.ads.interstitial2.UnifiedInterstitialADListener)) return;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = (com.qq.e.ads.interstitial2.UnifiedInterstitialADListener) p0;
        });
    }
    public void setMediaListener(com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener p0) {}
    public void setRewardListener(com.qq.e.comm.listeners.ADRewardListener p0) {}
    public void setServerSideVerificationOptions(com.qq.e.ads.rewardvideo.ServerSideVerificationOptions p0) {}
    public void setVideoOption(com.qq.e.ads.cfg.VideoOption p0) {}
    public void show(android.app.Activity p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onNoAD(new com.qq.e.comm.util.AdError(-1, "no ad"));
        });
    }
    public void showFullScreenAD(android.app.Activity p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onNoAD(new com.qq.e.comm.util.AdError(-1, "no ad"));
        });
    }
}
