// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.api.interstitial;

public class PAGInterstitialAd {
    /**
     * Always fails with "no ad", unlike the real SDK.
     */
    public static void loadAd(java.lang.String p0, com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest p1, com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener p2) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p2 != null) p2.onError(-1, "no ad");
        });
    }
    public void setAdInteractionListener(com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener p0) {}
    public void show(android.app.Activity p0) {}
}
