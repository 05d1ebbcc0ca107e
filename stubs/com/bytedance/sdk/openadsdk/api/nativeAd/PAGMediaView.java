// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGMediaView extends android.view.View {
    public PAGMediaView() { super((android.content.Context) null); }
    public void setVideoAdListener(com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener p0) {}
}
