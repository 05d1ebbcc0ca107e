// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.api.banner;

public class PAGBannerAd {
    /** the network has no ads here: every load answers "no ad" */
    public static void loadAd(String slotId, com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest request, com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(-1, "no ad");
        });
    }

    private com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener listener0;
    public void destroy() {}
    /**
     * Null here; a loaded real banner returns its view.
     */
    public android.view.View getBannerView() { return null; }
    public void setAdInteractionListener(com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = p0;
        });
    }
}
