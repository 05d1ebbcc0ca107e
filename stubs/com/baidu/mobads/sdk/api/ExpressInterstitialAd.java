// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class ExpressInterstitialAd {
    private com.baidu.mobads.sdk.api.ExpressInterstitialListener listener0;
    public ExpressInterstitialAd(android.content.Context p0, java.lang.Object p1) {}
    public void biddingFail(java.lang.String p0) {}
    public void biddingFail(java.lang.String p0, java.util.HashMap p1) {}
    public void biddingSuccess(java.lang.String p0) {}
    public void destroy() {}
    public java.lang.String getECPMLevel() { return ""; }
    public boolean isReady() { return false; }
    /**
     * load and both show methods post onNoAd(-1, "no ad") to the main thread instead of fetching
     * or showing an ad, and isReady is always false.
     */
    public void load() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onNoAd(-1, "no ad");
        });
    }
    public void setAppSid(java.lang.String p0) {}
    public void setDialogFrame(boolean p0) {}
    public void setLoadListener(com.baidu.mobads.sdk.api.ExpressInterstitialListener p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = p0;
        });
    }
    public void show() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onNoAd(-1, "no ad");
        });
    }
    public void show(android.app.Activity p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onNoAd(-1, "no ad");
        });
    }
}
