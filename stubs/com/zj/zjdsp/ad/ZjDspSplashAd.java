// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp), not rebuilt: only the members the plug-in calls; it has no ads, and every load answers "no ad" through the listener.
package com.zj.zjdsp.ad;

import com.zj.zjdsp.ad.assist.ZjDspAdError;

public class ZjDspSplashAd {
    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());
    private com.zj.zjdsp.ad.ZjDspSplashAdListener listener;

    public void showAd(android.view.ViewGroup p0) {}

    public void setAppId(java.lang.String p0) {}

    public void isShakeable(boolean p0) {}

    public void setShakeRequireForce(int p0) {}

    public void isDownloadConfirm(boolean p0) {}

    public void loadAd() {
        if (listener != null) {
            MAIN.post(() -> listener.onSplashAdError(ZjDspAdError.noAd()));
        }
    }

    /**
     * Always 0 here; the SDK reports the loaded ad's eCPM.
     */
    public int getEcpm() { return 0; }

    public void setBidEcpm(int p0, int p1) {}

    public void reportAdExposureFailed(java.lang.Integer p0, com.zj.zjdsp.ad.assist.AdExposureFailedReason p1) {}

    public ZjDspSplashAd(android.app.Activity p0, java.lang.String p1, com.zj.zjdsp.ad.ZjDspSplashAdListener p2, int p3) {
        this.listener = p2;
    }

    public void isDisableFallingView(boolean disable) {}

    public void isEnableSlideView(boolean enable) {}
}
