/*
 * A splash-ad request whose constructor and setters each take one argument and store nothing, so
 * no order of calls changes the object.
 */
package com.garlaren.dsp.request;

public class DspSplashAdRequest {
    public void setFetchTimeOut(int p0) {}

    public void setAppId(java.lang.String p0) {}

    public void isShakeable(boolean p0) {}

    public void setShakeRequireForce(int p0) {}

    public void isDownloadConfirm(boolean p0) {}

    public void isDisableFallingView(boolean p0) {}

    public void isEnableSlideView(boolean p0) {}

    public DspSplashAdRequest(java.lang.Object p0) {
    }

}
