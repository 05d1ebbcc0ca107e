// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

/**
 * Fixed here: eCPM 0, isAdEnable false, getView null, where the SDK gives the splash view.
 */
public class KsSplashScreenAd {
    public int getECPM() { return 0; }
    public android.view.View getView(android.content.Context p0, com.kwad.sdk.api.KsSplashScreenAd.SplashScreenAdInteractionListener p1) { return null; }
    public boolean isAdEnable() { return false; }
    public void reportAdExposureFailed(java.lang.Integer p0, com.kwad.sdk.api.model.AdExposureFailedReason p1) {}
    public void setBidEcpm(int p0, int p1) {}
    public static interface SplashScreenAdInteractionListener {
        default void onAdClicked() {}
        default void onAdShowEnd() {}
        default void onAdShowError(int p0, java.lang.String p1) {}
        default void onAdShowStart() {}
        default void onDownloadTipsDialogCancel() {}
        default void onDownloadTipsDialogDismiss() {}
        default void onDownloadTipsDialogShow() {}
        default void onSkippedAd() {}
    }
}
