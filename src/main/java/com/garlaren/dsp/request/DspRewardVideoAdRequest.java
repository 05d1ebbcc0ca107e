/*
 * Options for a reward video load: the same app, user, shake, falling-view, slide-view and
 * download settings as the full-screen request, plus reward name, extra data and amount.
 */
package com.garlaren.dsp.request;

public class DspRewardVideoAdRequest {
    public void setAppId(java.lang.String p0) {}

    public void isShakeable(boolean p0) {}

    public void setShakeRequireForce(int p0) {}

    public void isDisableFallingView(boolean p0) {}

    public void isEnableSlideView(boolean p0) {}

    public void isDownloadConfirm(boolean p0) {}

    public void setUserId(java.lang.String p0) {}

    public DspRewardVideoAdRequest(java.lang.Object p0) {
    }

    public void setRewardName(java.lang.Object p0) {}

    public void setRewardExtra(java.lang.Object p0) {}

    public void setRewardAmount(int p0) {}

}
