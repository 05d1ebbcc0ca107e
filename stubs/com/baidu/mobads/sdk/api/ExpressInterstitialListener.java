// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    default java.lang.String getName() { return ""; }
    default int getStatusCode() { return 0; }
    default void onADExposed() {}
    default void onADExposureFailed() {}
    default void onADLoaded() {}
    default void onAdCacheFailed() {}
    default void onAdCacheSuccess() {}
    default void onAdClick() {}
    default void onAdClose() {}
    default void onAdFailed(int p0, java.lang.String p1) {}
    default void onLpClosed() {}
    default void onNoAd(int p0, java.lang.String p1) {}
    default void onVideoDownloadFailed() {}
    default void onVideoDownloadSuccess() {}
    default void reportStatus(boolean p0, int p1, int p2, int p3, int p4) {}
}
