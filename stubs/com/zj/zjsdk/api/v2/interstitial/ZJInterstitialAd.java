// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.v2.interstitial;

public class ZJInterstitialAd {
    public void setAdInteractionListener(com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener p0) {}

    public void show(android.app.Activity p0) {}


    public void setRewardListener(com.zj.zjsdk.api.v2.ZJRewardListener p0) {}

    public int getECPM() { return 0; }

    public boolean isValid() { return false; }

    public void win(int ecpm) {}

    public void lose(int ecpm, String winnerAd, String reason) {}

}
