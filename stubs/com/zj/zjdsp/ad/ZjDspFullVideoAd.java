// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp), not rebuilt: only the members the plug-in calls; it has no ads, and every load answers "no ad" through the listener.
package com.zj.zjdsp.ad;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

public class ZjDspFullVideoAd {
    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());
    private com.zj.zjdsp.ad.ZjDspRewardVideoAdListener listener;

    public void showAd() {}

    public void setAppId(java.lang.String p0) {}

    public void isShakeable(boolean p0) {}

    public void setShakeRequireForce(int p0) {}

    public void loadAd() {
        if (listener != null) {
            MAIN.post(() -> listener.onRewardVideoAdError(ZjDspAdError.noAd()));
        }
    }

    /**
     * Always 0 here; the SDK reports the loaded ad's eCPM.
     */
    public int getEcpm() { return 0; }

    public void setBidEcpm(int p0, int p1) {}

    public void reportAdExposureFailed(java.lang.Integer p0, com.zj.zjdsp.ad.assist.AdExposureFailedReason p1) {}

    public boolean isValid() { return false; }

    public void isDownloadConfirm(boolean p0) {}

    public ZjDspFullVideoAd(android.app.Activity p0, java.lang.String p1, com.zj.zjdsp.ad.ZjDspRewardVideoAdListener p2) {
        this.listener = p2;
    }

    public void setVolumeOn(java.lang.Object p0) {}




    public void isDisableFallingView(boolean disable) {}

    public void isEnableSlideView(boolean enable) {}
}
