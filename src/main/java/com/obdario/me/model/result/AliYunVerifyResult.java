/*
 * Holds two string values, bizid and verifytoken, with plain getters and setters and no checks, so
 * either may be null until it is set.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 阿里云实人认证bean，只取我们用到的
 */
public class AliYunVerifyResult extends BaseBean{

    private String bizid;
    private String verifytoken;

    public String getBizid() {
        return bizid;
    }

    public String getVerifytoken() {
        return verifytoken;
    }

    public void setBizid(String bizid) {
        this.bizid = bizid;
    }

    public void setVerifytoken(String verifytoken) {
        this.verifytoken = verifytoken;
    }
}
