/*
 * A serializable holder of five strings: show, tag, not_toast, exchange_min and jifen_num. Every
 * field, including exchange_min and jifen_num, is stored as a String. Any numeric comparison
 * therefore needs the caller to parse the text and deal with null or malformed values.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

public class UserJifenBean implements Serializable {
    private String show;
    private String tag;
    private String not_toast;
    private String exchange_min;
    private String jifen_num;

    public String getExchange_min() {
        return exchange_min;
    }

    public String getJifen_num() {
        return jifen_num;
    }

    public String getNot_toast() {
        return not_toast;
    }

    public String getShow() {
        return show;
    }

    public String getTag() {
        return tag;
    }

    public void setExchange_min(String exchange_min) {
        this.exchange_min = exchange_min;
    }

    public void setJifen_num(String jifen_num) {
        this.jifen_num = jifen_num;
    }

    public void setNot_toast(String not_toast) {
        this.not_toast = not_toast;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
