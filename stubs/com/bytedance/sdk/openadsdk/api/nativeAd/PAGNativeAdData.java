// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGNativeAdData {
    public static java.lang.Object PAGNativeMediaType;
    public java.lang.Object getButtonText() { return null; }
    public java.lang.Object getDescription() { return null; }
    public java.lang.Object getIcon() { return null; }
    public java.lang.Object getMediaType() { return null; }
    public com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView getMediaView() { return new com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView(); }
    public java.lang.Object getTitle() { return null; }
}
