/*
 * Options for an express video load: app id and download confirmation.
 */
package com.garlaren.dsp.request;

public class DspExpressVideoAdRequest {
    public void setAppId(java.lang.String p0) {}

    public void isDownloadConfirm(boolean p0) {}

    public DspExpressVideoAdRequest(java.lang.Object p0) {
    }

}
