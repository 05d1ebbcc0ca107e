// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

/**
 * Here no ad is ever ready, showing does nothing and the price is always zero, unlike the SDK.
 */
public class KsFullScreenVideoAd {
    public int getECPM() { return 0; }
    public boolean isAdEnable() { return false; }
    public void reportAdExposureFailed(java.lang.Integer p0, com.kwad.sdk.api.model.AdExposureFailedReason p1) {}
    public void setBidEcpm(int p0, int p1) {}
    public void setFullScreenVideoAdInteractionListener(com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener p0) {}
    public void showFullScreenVideoAd(android.app.Activity p0, com.kwad.sdk.api.KsVideoPlayConfig p1) {}
    public static interface FullScreenVideoAdInteractionListener {
        default void onAdClicked() {}
        default void onPageDismiss() {}
        default void onSkippedVideo() {}
        default void onVideoPlayEnd() {}
        default void onVideoPlayError(int p0, int p1) {}
        default void onVideoPlayStart() {}
    }
}
