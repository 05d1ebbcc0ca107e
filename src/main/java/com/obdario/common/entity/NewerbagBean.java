/*
 * Groups a popup info block, a second popup, payment mode info, an md5 string and an integer time,
 * each with a plain getter and setter.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.model.bean.SecondPopup;

public class NewerbagBean extends BaseBean {

    private PopupInfoBean popup_info;
    private String md5;
    private PaymodInfoBean paymod_info;
    private SecondPopup second_popup;
    /**
     * A primitive int, so it reads 0 when never set, while the object fields here read null. A 0
     * therefore cannot be told apart from an explicit zero.
     */
    private int time;

    public SecondPopup getSecond_popup() {
        return second_popup;
    }

    public void setSecond_popup(SecondPopup second_popup) {
        this.second_popup = second_popup;
    }


    public PopupInfoBean getPopup_info() {
        return popup_info;
    }

    public void setPopup_info(PopupInfoBean popup_info) {
        this.popup_info = popup_info;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public PaymodInfoBean getPaymod_info() {
        return paymod_info;
    }

    public void setPaymod_info(PaymodInfoBean paymod_info) {
        this.paymod_info = paymod_info;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
