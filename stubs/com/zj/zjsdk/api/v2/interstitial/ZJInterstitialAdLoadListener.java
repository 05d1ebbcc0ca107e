// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.v2.interstitial;

public interface ZJInterstitialAdLoadListener extends com.zj.zjsdk.api.v2.ZJLoadListener<ZJInterstitialAd> {
}
