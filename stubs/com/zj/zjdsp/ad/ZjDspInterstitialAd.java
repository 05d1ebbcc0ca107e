// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp): only the members the plug-in calls; its ad network answers through its callbacks.
package com.zj.zjdsp.ad;

public class ZjDspInterstitialAd {
    public void showAd(android.app.Activity p0) {}

    public void showAd() {}

    public void setAppId(java.lang.String p0) {}

    public void isShakeable(boolean p0) {}

    public void setShakeRequireForce(int p0) {}

    public void isDisableFallingView(boolean p0) {}

    public void isEnableSlideView(boolean p0) {}

    public void isDownloadConfirm(boolean p0) {}

    public void loadAd() {}

    public int getEcpm() { return 0; }

    public void setBidEcpm(int p0, int p1) {}

    public void reportAdExposureFailed(java.lang.Integer p0, com.zj.zjdsp.ad.assist.AdExposureFailedReason p1) {}

    public ZjDspInterstitialAd(android.app.Activity p0, java.lang.String p1, com.zj.zjdsp.ad.ZjDspInterstitialAdListener p2) {
    }

    public ZjDspInterstitialAd(android.app.Activity p0, java.lang.Object p1, com.zj.zjdsp.ad.ZjDspInterstitialAdListener p2) {
    }

}
