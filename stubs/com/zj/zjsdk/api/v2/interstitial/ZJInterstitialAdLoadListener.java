// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.v2.interstitial;

public interface ZJInterstitialAdLoadListener {
    default Object onError(int p0, java.lang.String p1) { return null; }

    default Object onAdLoaded(com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd p0) { return null; }







}
