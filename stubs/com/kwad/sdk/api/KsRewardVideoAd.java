// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

/**
 * Empty or fixed here: eCPM 0, isAdEnable false, nothing shown; the SDK serves and prices real
 * ads.
 */
public class KsRewardVideoAd {
    public int getECPM() { return 0; }
    public boolean isAdEnable() { return false; }
    public void reportAdExposureFailed(java.lang.Integer p0, com.kwad.sdk.api.model.AdExposureFailedReason p1) {}
    public void setBidEcpm(int p0, int p1) {}
    public void setRewardAdInteractionListener(com.kwad.sdk.api.KsRewardVideoAd.RewardAdInteractionListener p0) {}
    public void showRewardVideoAd(android.app.Activity p0, com.kwad.sdk.api.KsVideoPlayConfig p1) {}
    public static interface RewardAdInteractionListener {
        default void onAdClicked() {}
        default void onExtraRewardVerify(int p0) {}
        default void onPageDismiss() {}
        default void onRewardStepVerify(int p0, int p1) {}
        default void onRewardVerify() {}
        default void onVideoPlayEnd() {}
        default void onVideoPlayError(int p0, int p1) {}
        default void onVideoPlayStart() {}
        default void onVideoSkipToEnd(long p0) {}
    }
}
