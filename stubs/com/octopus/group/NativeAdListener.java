// Stand-in for the Octopus ad SDK, which cannot be had here: only the members the app calls.
package com.octopus.group;

public interface NativeAdListener {
    default void onAdClick() {}
    default void onAdClosed() {}
    default void onAdClosed(android.view.View p0) {}
    default void onAdFailed(int p0) {}
    default void onAdLoaded(android.view.View p0) {}
    default void onAdShown() {}
}
