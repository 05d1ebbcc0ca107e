/*
 * Pairs two strings, one per pay mode named alipay and wechat, with plain getters and setters;
 * both stay null until set.
 */
package com.obdario.more.entity;

import java.io.Serializable;

public class PayModeSubText implements Serializable {

    private String alipay;
    private String wechat;

    public String getAlipay() {
        return alipay;
    }

    public String getWechat() {
        return wechat;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
