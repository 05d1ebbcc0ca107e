/*
 * Options for DspLoadManager.loadFullScreenAd: app id, user id, shake with its required force, and
 * on/off switches for falling view, slide view and download confirmation.
 */
package com.garlaren.dsp.request;

public class DspFullScreenAdRequest {
    public void setAppId(java.lang.String p0) {}

    public void isShakeable(boolean p0) {}

    public void setShakeRequireForce(int p0) {}

    public void isDisableFallingView(boolean p0) {}

    public void isEnableSlideView(boolean p0) {}

    public void isDownloadConfirm(boolean p0) {}

    public void setUserId(java.lang.String p0) {}

    public DspFullScreenAdRequest(java.lang.Object p0) {
    }

}
