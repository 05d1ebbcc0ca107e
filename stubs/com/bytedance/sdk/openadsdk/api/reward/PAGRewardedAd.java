// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardedAd {
    /**
     * Always fails with "no ad", unlike the real SDK.
     */
    public static void loadAd(java.lang.String p0, com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest p1, com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener p2) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p2 != null) p2.onError(-1, "no ad");
        });
    }
    public void setAdInteractionListener(com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener p0) {}
    public void show(android.app.Activity p0) {}
}
