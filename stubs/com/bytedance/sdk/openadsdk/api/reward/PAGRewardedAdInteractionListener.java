// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.api.reward;

public interface PAGRewardedAdInteractionListener {
    default void onAdClicked() {}
    default void onAdDismissed() {}
    default void onAdShowed() {}
    default void onUserEarnedReward(com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem p0) {}
    default void onUserEarnedRewardFail(int p0, java.lang.String p1) {}
}
