/*
 * Bundles a payment choice: a ButtonBeanX, the alipay and wxpay channel list, the allowed modes
 * and the selected one. Every field is stored as set and is null by default.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class PaymodInfoBean implements Serializable {
    private ButtonBeanX button;
    private PayListBean pay_list;
    /**
     * pay_modes and selected_pay are plain strings; nothing here checks that selected_pay is one
     * of the listed modes.
     */
    private String pay_modes;
    private String selected_pay;

    public ButtonBeanX getButton() {
        return button;
    }

    public PayListBean getPay_list() {
        return pay_list;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public String getSelected_pay() {
        return selected_pay;
    }

    public void setButton(ButtonBeanX button) {
        this.button = button;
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
}
