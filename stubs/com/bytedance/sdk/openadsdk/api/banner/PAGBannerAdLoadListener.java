// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdLoadListener {
    default void onAdClicked() {}
    default void onAdDismissed() {}
    default void onAdLoaded(com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd p0) {}
    default void onAdShowed() {}
    default void onError(int p0, java.lang.String p1) {}
    default void release() {}
    default void showAd() {}
}
