/*
 * Groups the two payment-channel entries, alipay and wxpay, each a PayListDataBean; either stays
 * null if never set, so check it before use.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class PayListBean implements Serializable{
    private PayListDataBean alipay;
    private PayListDataBean wxpay;

    public PayListDataBean getAlipay() {
        return alipay;
    }

    public PayListDataBean getWxpay() {
        return wxpay;
    }

    public void setAlipay(PayListDataBean alipay) {
        this.alipay = alipay;
    }

    public void setWxpay(PayListDataBean wxpay) {
        this.wxpay = wxpay;
    }
}
