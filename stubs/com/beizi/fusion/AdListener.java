// Stand-in for the Beizi ad SDK, which cannot be had here: only the members the app calls.
package com.beizi.fusion;

public interface AdListener {
    default void onAdClicked() {}
    default void onAdClosed() {}
    default void onAdFailedToLoad(int p0) {}
    default void onAdLoaded() {}
    default void onAdShown() {}
    default void onAdTick(long p0) {}
}
