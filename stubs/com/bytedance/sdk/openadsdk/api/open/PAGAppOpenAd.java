// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.api.open;

public class PAGAppOpenAd {
    /** the network has no ads here: every load answers "no ad" */
    public static void loadAd(String slotId, com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest request, com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(-1, "no ad");
        });
    }

    public void setAdInteractionListener(com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener p0) {}
    public void show(android.app.Activity p0) {}
}
