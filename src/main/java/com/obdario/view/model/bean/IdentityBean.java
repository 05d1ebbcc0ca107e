/*
 * Extends CommonTagBean with three strings, action, bizid and verifytoken, that are stored and
 * returned unchanged. All are null until their setters run.
 */
package com.obdario.view.model.bean;

import com.obdario.me.model.bean.CommonTagBean;

public class IdentityBean  extends CommonTagBean{

    private String action;
    private String bizid;
    /**
     * Plain String with no checks on length or format, so empty or null values pass straight
     * through.
     */
    private String verifytoken;

    public String getAction() {
        return action;
    }

    public String getBizid() {
        return bizid;
    }

    public String getVerifytoken() {
        return verifytoken;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBizid(String bizid) {
        this.bizid = bizid;
    }

    public void setVerifytoken(String verifytoken) {
        this.verifytoken = verifytoken;
    }
}
