// Stand-in for the Mintegral ad SDK, which cannot be had here: only the members the app calls.
package com.mbridge.msdk.out;

/**
 * No splash ad ever loads here: isReady is always false, and preLoad, loadAndShow and show only
 * post onLoadFailed with "no ad" and -1. The timeout and the MBSplashShowListener are ignored.
 */
public class MBSplashHandler {
    public MBSplashHandler(android.app.Activity activity, String placementId, String unitId, boolean canSkip, int countDownS) {}

    private com.mbridge.msdk.out.MBSplashLoadListener listener0;
    public boolean isReady() { return false; }
    public void loadAndShow(android.view.ViewGroup p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onLoadFailed(new com.mbridge.msdk.out.MBridgeIds(), "no ad", -1);
        });
    }
    public void preLoad() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onLoadFailed(new com.mbridge.msdk.out.MBridgeIds(), "no ad", -1);
        });
    }
    public void setLoadTimeOut(int p0) {}
    public void setSplashLoadListener(com.mbridge.msdk.out.MBSplashLoadListener p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = p0;
        });
    }
    public void setSplashShowListener(com.mbridge.msdk.out.MBSplashShowListener p0) {}
    public void setSplashShowListener(Object p0) {
        // the load listener given where the interaction listener is taken
        if (!(p0 instanceof com.mbridge.msdk.out.MBSplashLoadListener)) return;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = (com.mbridge.msdk.out.MBSplashLoadListener) p0;
        });
    }
    public void show(android.view.ViewGroup p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onLoadFailed(new com.mbridge.msdk.out.MBridgeIds(), "no ad", -1);
        });
    }
}
