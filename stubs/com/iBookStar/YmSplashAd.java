// Stand-in for the iBookStar Ym ad SDK, which cannot be had here: only the members the app calls.
package com.iBookStar;

public class YmSplashAd {
    private com.iBookStar.YmSplashAd.SplashAdInteractionListener listener0;
    private com.iBookStar.YmLoadManager.SplashAdListener listener1;
    public void destroy() {}
    public boolean isAdEnable() { return false; }
    public void setSplashAdInteractionListener(com.iBookStar.YmSplashAd.SplashAdInteractionListener p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = p0;
        });
    }
    public void setSplashAdInteractionListener(Object p0) {
        // the load listener given where the interaction listener is taken
        if (!(p0 instanceof com.iBookStar.YmLoadManager.SplashAdListener)) return;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener1 = (com.iBookStar.YmLoadManager.SplashAdListener) p0;
        });
    }
    public void show(android.view.ViewGroup p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onAdError();
            if (listener1 != null) listener1.onError(-1, "no ad");
        });
    }
    public static interface SplashAdInteractionListener {
        default void onAdClick() {}
        default void onAdClose() {}
        default void onAdError() {}
        default void onAdShow() {}
        default void onAdSkip() {}
    }
}
