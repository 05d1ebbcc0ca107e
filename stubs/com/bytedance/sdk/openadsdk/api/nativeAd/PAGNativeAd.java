// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGNativeAd {
    public com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData getNativeAdData() { return new com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData(); }
    /**
     * Never calls the listener, unlike the real SDK.
     */
    public static void loadAd(java.lang.String p0, com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest p1, com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener p2) {}
    public void registerViewForInteraction(java.lang.Object p0, java.util.List p1, java.util.List p2, java.lang.Object p3, com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener p4) {}
}
