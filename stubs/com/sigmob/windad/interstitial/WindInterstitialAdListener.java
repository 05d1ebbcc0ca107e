// Stand-in for the Sigmob ad SDK, which cannot be had here: only the members the app calls.
package com.sigmob.windad.interstitial;

public interface WindInterstitialAdListener {
    default void onInterstitialAdClicked(java.lang.String p0) {}
    default void onInterstitialAdClosed(java.lang.String p0) {}
    default void onInterstitialAdLoadError(com.sigmob.windad.WindAdError p0, java.lang.String p1) {}
    default void onInterstitialAdLoadSuccess(java.lang.String p0) {}
    default void onInterstitialAdPlayEnd(java.lang.String p0) {}
    default void onInterstitialAdPlayError(com.sigmob.windad.WindAdError p0, java.lang.String p1) {}
    default void onInterstitialAdPlayStart(java.lang.String p0) {}
    default void onInterstitialAdPreLoadFail(java.lang.String p0) {}
    default void onInterstitialAdPreLoadSuccess(java.lang.String p0) {}
}
