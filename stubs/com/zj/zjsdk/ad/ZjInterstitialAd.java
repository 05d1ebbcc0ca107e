// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public class ZjInterstitialAd {
    public android.app.Activity activity;
    public String posId;
    public com.zj.zjsdk.ad.ZjInterstitialAdListener listener;

    public ZjInterstitialAd() {
    }

    public ZjInterstitialAd(android.app.Activity activity, String posId, com.zj.zjsdk.ad.ZjInterstitialAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void showAd() {}

    public void setVolumeOn(boolean p0) {}

    public void loadAd() {}

}
