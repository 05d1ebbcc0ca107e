// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGNativeAdData {
    /** the kind of creative of a native ad */
    public enum PAGNativeMediaType {
        PAGNativeMediaTypeImage, PAGNativeMediaTypeVideo
    }
    public String getButtonText() { return null; }
    public String getDescription() { return null; }
    public com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem getIcon() { return null; }
    public PAGNativeMediaType getMediaType() { return PAGNativeMediaType.PAGNativeMediaTypeImage; }
    public com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView getMediaView() { return new com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView(); }
    public String getTitle() { return null; }
}
