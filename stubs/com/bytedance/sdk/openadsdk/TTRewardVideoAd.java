// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk;

public class TTRewardVideoAd {
    private com.bytedance.sdk.openadsdk.TTAdNative.RewardVideoAdListener listener0;
    public long getExpirationTimestamp() { return 0; }
    public com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager getMediationManager() { return new com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager(); }
    public int getRewardVideoAdType() { return 0; }
    /**
     * Ignores the listener, unlike the SDK, which reports the ad's events to it.
     */
    public void setRewardAdInteractionListener(com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener p0) {}
    public void setRewardAdInteractionListener(Object p0) {
        // the load listener given where the interaction listener is taken
        if (!(p0 instanceof com.bytedance.sdk.openadsdk.TTAdNative.RewardVideoAdListener)) return;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = (com.bytedance.sdk.openadsdk.TTAdNative.RewardVideoAdListener) p0;
        });
    }
    /**
     * Shows nothing, unlike the SDK, which plays the ad.
     */
    public void showRewardVideoAd(android.app.Activity p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onError(-1, "no ad");
        });
    }
    public static interface RewardAdInteractionListener {
        default void onAdVideoBarClick() {}
        default void onRewardArrived(boolean p0, int p1, android.os.Bundle p2) {}
        default void onSkippedVideo() {}
        default void onVideoError() {}
    
        default void onVideoComplete() { }

        default void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) { }
    }
}
