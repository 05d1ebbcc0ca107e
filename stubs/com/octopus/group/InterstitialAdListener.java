// Stand-in for the Octopus ad SDK, which cannot be had here: only the members the app calls.
package com.octopus.group;

public interface InterstitialAdListener {
    default void onAdClick() {}
    default void onAdClosed() {}
    default void onAdFailed(int p0) {}
    default void onAdLoaded() {}
    default void onAdShown() {}
}
