// Stand-in for the Octopus ad SDK, which cannot be had here: only the members the app calls.
package com.octopus.group;

public interface RewardedVideoAdListener {
    default void onRewarded() {}
    default void onRewardedVideoAdClosed() {}
    default void onRewardedVideoAdFailedToLoad(int p0) {}
    default void onRewardedVideoAdLoaded() {}
    default void onRewardedVideoAdShown() {}
    default void onRewardedVideoClick() {}
}
