// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.splash;

/**
 * Fetch and show calls only post onNoAD (code -1) on the main looper, leaving showAd's container
 * empty, whereas the SDK fetches an ad, calls onADLoaded and draws it there.
 */
public class SplashAD extends com.qq.e.ads.LiteAbstractAD {
    private com.qq.e.ads.splash.SplashADListener listener0;
    public SplashAD(android.app.Activity p0, java.lang.String p1, com.qq.e.ads.splash.SplashADListener p2, int p3) { listener0 = p2; }
    public void fetchAdOnly() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onNoAD(new com.qq.e.comm.util.AdError(-1, "no ad"));
        });
    }
    public void fetchFullScreenAdOnly() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onNoAD(new com.qq.e.comm.util.AdError(-1, "no ad"));
        });
    }
    public int getECPM() { return 0; }
    public boolean isValid() { return false; }
    public void sendWinNotification(java.util.Map p0) {}
    public void sendWinNotification(int p0) {}
    public void sendLossNotification(int p0, int p1, java.lang.String p2) {}
    public void sendWinNotification(java.util.HashMap p0) {}
    public void setDownloadConfirmListener(java.lang.Object p0) {}
    public void setRewardListener(com.qq.e.comm.listeners.ADRewardListener p0) {}
    public void showAd(android.view.ViewGroup p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onNoAD(new com.qq.e.comm.util.AdError(-1, "no ad"));
        });
    }
    public void showFullScreenAd(android.view.ViewGroup p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onNoAD(new com.qq.e.comm.util.AdError(-1, "no ad"));
        });
    }
}
