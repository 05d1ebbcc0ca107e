// Stand-in for the Sigmob ad SDK, which cannot be had here: only the members the app calls.
package com.sigmob.windad.newInterstitial;

public interface WindNewInterstitialAdListener {
    default void onInterstitialAdClicked(java.lang.String p0) {}
    default void onInterstitialAdClosed(java.lang.String p0) {}
    default void onInterstitialAdLoadError(com.sigmob.windad.WindAdError p0, java.lang.String p1) {}
    default void onInterstitialAdLoadSuccess(java.lang.String p0) {}
    default void onInterstitialAdPreLoadFail(java.lang.String p0) {}
    default void onInterstitialAdPreLoadSuccess(java.lang.String p0) {}
    default void onInterstitialAdShow(java.lang.String p0) {}
    default void onInterstitialAdShowError(com.sigmob.windad.WindAdError p0, java.lang.String p1) {}
}
