/*
 * Holds the result of committing an order: a paymode string and several per-channel payloads
 * (alipay_sign, lakala_counter_url, ali_agreement_pay and wxpay_args). The class ties none of them
 * to paymode, so a caller decides which to read and must expect null for the rest.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class OrderCommitDataBean implements Serializable {

    private String paymode;
    private String alipay_sign;
    private String lakala_counter_url;
    private String ali_agreement_pay;

    public String getLakala_counter_url() {
        return lakala_counter_url;
    }

    public void setLakala_counter_url(String lakala_counter_url) {
        this.lakala_counter_url = lakala_counter_url;
    }
    /**
     * The only structured payload here; the other payloads are plain strings.
     */
    private WxpayArgsBean wxpay_args;

    public String getPaymode() {
        return paymode;
    }

    public void setPaymode(String paymode) {
        this.paymode = paymode;
    }

    public String getAlipay_sign() {
        return alipay_sign;
    }

    public void setAlipay_sign(String alipay_sign) {
        this.alipay_sign = alipay_sign;
    }

    public WxpayArgsBean getWxpay_args() {
        return wxpay_args;
    }

    public void setWxpay_args(WxpayArgsBean wxpay_args) {
        this.wxpay_args = wxpay_args;
    }

    public String getAli_agreement_pay() {
        return ali_agreement_pay;
    }

    public void setAli_agreement_pay(String ali_agreement_pay) {
        this.ali_agreement_pay = ali_agreement_pay;
    }
}
