// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdLoadListener {
    default void onAdLoaded(com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd p0) {}
    default void onError(int p0, java.lang.String p1) {}
}
