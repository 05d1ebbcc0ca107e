// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class SplashAd {
    private com.baidu.mobads.sdk.api.SplashInteractionListener listener0;
    public SplashAd(android.app.Activity p0, java.lang.String p1, com.baidu.mobads.sdk.api.RequestParameters p2, com.baidu.mobads.sdk.api.SplashInteractionListener p3) { listener0 = p3; }
    public void biddingFail(java.lang.String p0) {}
    public void biddingSuccess(java.lang.String p0) {}
    public java.lang.String getECPMLevel() { return ""; }
    /**
     * load and show post onAdFailed("no ad") to the main thread instead of fetching or displaying
     * a splash ad.
     */
    public void load() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onAdFailed("no ad");
        });
    }
    public void setAppSid(java.lang.String p0) {}
    public void show(android.view.ViewGroup p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onAdFailed("no ad");
        });
    }
}
