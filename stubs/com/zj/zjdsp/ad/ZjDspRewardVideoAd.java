// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp): only the members the plug-in calls; its ad network answers through its callbacks.
package com.zj.zjdsp.ad;

public class ZjDspRewardVideoAd {
    public void setAppId(java.lang.String p0) {}

    public void isShakeable(boolean p0) {}

    public void setShakeRequireForce(int p0) {}

    public void loadAd() {}

    public int getEcpm() { return 0; }

    public void setBidEcpm(int p0, int p1) {}

    public void reportAdExposureFailed(java.lang.Integer p0, com.zj.zjdsp.ad.assist.AdExposureFailedReason p1) {}

    public boolean isValid() { return false; }

    public void showAD(android.app.Activity p0) {}



    public void reportAdExposureFailed(int p0, com.zj.zjdsp.ad.assist.AdExposureFailedReason p1) {}

    public void isDisableFallingView(boolean p0) {}

    public void isEnableSlideView(boolean p0) {}

    public void isDownloadConfirm(boolean p0) {}

    public ZjDspRewardVideoAd(android.app.Activity p0, java.lang.Object p1, com.zj.zjdsp.ad.ZjDspRewardVideoAdListener p2) {
    }

    public void setVolumeOn(java.lang.Object p0) {}


    public static class RewardOptions {
    }


    public void setRewardOptions(com.zj.zjdsp.ad.ZjDspRewardVideoAd.RewardOptions p0) {}

}
