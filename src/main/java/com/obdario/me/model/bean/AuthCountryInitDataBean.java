/*
 * Carries the four string values appID, bizSeq, orgID and type as the payload of
 * AuthCountryInitBean; each is stored and returned unchanged and stays null until set.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 实名认证初始化返回的数据
 *
 */
public class AuthCountryInitDataBean implements Serializable {

    private String appID;
    private String bizSeq;
    private String orgID;
    private String type;

    public String getAppID() {
        return appID;
    }

    public String getBizSeq() {
        return bizSeq;
    }

    public String getOrgID() {
        return orgID;
    }

    public String getType() {
        return type;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setBizSeq(String bizSeq) {
        this.bizSeq = bizSeq;
    }

    public void setOrgID(String orgID) {
        this.orgID = orgID;
    }

    public void setType(String type) {
        this.type = type;
    }
}
