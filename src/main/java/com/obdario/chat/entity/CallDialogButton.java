/*
 * Describes one call option: an optional DialogButton, a description, price text and two flags,
 * with plain accessors and no logic.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class CallDialogButton implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Explicitly starts as null, so callers must null-check getButton when the payload has no
     * button.
     */
    private DialogButton button = null;
    private String desc;
    /**
     * is_call is an int and so defaults to 0 when it is absent, while is_show is a String and
     * defaults to null; the two flags need different checks.
     */
    private int is_call;
    private String is_show;
    /**
     * price and price_tips are display text; nothing here parses them as numbers.
     */
    private String price;
    private String price_tips;

    public DialogButton getButton() {
        return button;
    }

    public String getDesc() {
        return desc;
    }

    public int getIs_call() {
        return is_call;
    }

    public String getIs_show() {
        return is_show;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_tips() {
        return price_tips;
    }

    public void setButton(DialogButton button) {
        this.button = button;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIs_call(int is_call) {
        this.is_call = is_call;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_tips(String price_tips) {
        this.price_tips = price_tips;
    }
}
