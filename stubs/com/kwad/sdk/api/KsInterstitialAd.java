// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

public class KsInterstitialAd {
    /**
     * Shows nothing and calls no listener here; the SDK plays the ad.
     */
    public void showInterstitialAd(android.app.Activity activity, com.kwad.sdk.api.KsVideoPlayConfig config) {}

    private com.kwad.sdk.api.KsLoadManager.InterstitialAdListener listener0;
    public int getECPM() { return 0; }
    public void reportAdExposureFailed(java.lang.Integer p0, com.kwad.sdk.api.model.AdExposureFailedReason p1) {}
    public void setAdInteractionListener(Object p0) {
        // the load listener given where the interaction listener is taken
        if (!(p0 instanceof com.kwad.sdk.api.KsLoadManager.InterstitialAdListener)) return;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = (com.kwad.sdk.api.KsLoadManager.InterstitialAdListener) p0;
        });
    }
    public void setAdInteractionListener(com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener p0) {}
    public void setBidEcpm(int p0, int p1) {}
    public static interface AdInteractionListener {
        default void onAdClicked() {}
        default void onAdClosed() {}
        default void onPageDismiss() {}
        default void onSkippedAd() {}
        default void onVideoPlayEnd() {}
        default void onVideoPlayError(int p0, int p1) {}
        default void onVideoPlayStart() {}
    }
}
