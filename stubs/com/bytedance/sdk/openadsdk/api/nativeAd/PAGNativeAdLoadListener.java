// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public interface PAGNativeAdLoadListener {
    java.lang.Object getAds();

    default void onError(int code, String msg) { }

    default void onAdLoaded(com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd pagNativeAd) { }
}
