/*
 * Model for the payment-method row, holding its title, the available pay entries, the mode string
 * and the selected key. Because selected_pay starts as "wxpay", the row binder shows the WeChat
 * entry unless a setter changes it.
 */
package com.obdario.pay.model;

import com.obdario.common.entity.PayListBean;

import java.io.Serializable;

public class RechargePayTypeVerBean implements Serializable {

    private String title;
    private PayListBean pay_list;
    private String pay_modes;
    /**
     * Replacing this with null or an empty string makes the binder skip the name and icon update,
     * while "alipay" switches the row to the Alipay entry.
     */
    private String selected_pay = "wxpay";

    public PayListBean getPay_list() {
        return pay_list;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public String getSelected_pay() {
        return selected_pay;
    }

    public String getTitle() {
        return title;
    }

    public void setPay_list(PayListBean pay_list) {
        this.pay_list = pay_list;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public void setSelected_pay(String selected_pay) {
        this.selected_pay = selected_pay;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
