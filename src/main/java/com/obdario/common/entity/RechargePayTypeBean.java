/*
 * Holds a payment-type choice: the channel list, the allowed modes, a title, the selected channel,
 * and whether it is shown as a dialog.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class RechargePayTypeBean implements Serializable {
    /**
     * This field starts as "wxpay", the same text as PayListBean's wxpay field name, so a bean
     * whose setter is never called reports that channel.
     */
    private String selected_pay = "wxpay";
    private PayListBean pay_list;
    private String pay_modes;
    private String title;
    /**
     * isDialog starts false; setDialog assigns it without "this." because the parameter is named
     * dialog.
     */
    private boolean isDialog;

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

    public boolean isDialog() {
        return isDialog;
    }

    public void setDialog(boolean dialog) {
        isDialog = dialog;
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
