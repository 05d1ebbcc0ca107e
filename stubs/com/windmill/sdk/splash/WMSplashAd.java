// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk.splash;

public class WMSplashAd {
    private com.windmill.sdk.splash.WMSplashAdListener listener0;
    public WMSplashAd(android.app.Activity p0, com.windmill.sdk.splash.WMSplashAdRequest p1, com.windmill.sdk.splash.WMSplashAdListener p2) { listener0 = p2; }
    public boolean isReady() { return false; }
    /**
     * Always reports a load error, unlike the SDK, which fetches a splash ad.
     */
    public void loadAdOnly() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onSplashAdFailToLoad(new com.windmill.sdk.WindMillError(), "no ad");
        });
    }
    public void showAd(android.view.ViewGroup p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onSplashAdFailToLoad(new com.windmill.sdk.WindMillError(), "no ad");
        });
    }
}
