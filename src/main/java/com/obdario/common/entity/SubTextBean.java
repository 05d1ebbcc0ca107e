/*
 * Holds two sub-text strings keyed by channel, wechat and alipay. The key here is wechat, while
 * PayListBean uses wxpay for that channel.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/**
 * product    充值列表中的子文案
 * sub_text
 */
public class SubTextBean implements Serializable {
    private String wechat;
    private String alipay;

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
