/*
 * Options for a native express load: app id, download confirmation and ad count.
 */
package com.garlaren.dsp.request;

public class DspNativeExpressAdRequest {
    public void setAppId(java.lang.String p0) {}

    public void isDownloadConfirm(boolean p0) {}

    public void setAdNum(int p0) {}

    public DspNativeExpressAdRequest(java.lang.Object p0) {
    }

}
