/*
 * Holds five string settings: call, download, enable, im and sys. Each field starts as "" rather
 * than null, so a getter returns a non-null string unless a setter was passed null.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class HwLocalConfig implements Serializable {
    private String call     = "";
    private String download = "";
    private String enable   = "";
    private String im       = "";
    private String sys      = "";

    public String getCall() {
        return this.call;
    }

    public String getDownload() {
        return this.download;
    }

    public String getEnable() {
        return this.enable;
    }

    public String getIm() {
        return this.im;
    }

    public String getSys() {
        return this.sys;
    }

    public void setCall(String call) {
        this.call = call;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setIm(String im) {
        this.im = im;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }
}
