/*
 * Represents one selectable payment option: its mode, a label, reduction and corner texts, an int
 * resource id and a URL string, and a selected flag.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class RechargePayTypeItemBean implements Serializable {

    private String pay_mode;

    private String text;
    private String immediate_reduction;
    private String corner_mark;

    /**
     * resId and resUrl are independent, and nothing here picks one over the other. For resId, 0 is
     * the unset value.
     */
    private int resId;
    private String resUrl;
    private boolean selected;

    /**
     * The only constructor requires the pay mode, so every item starts with one. text and the
     * other strings start null, resId 0 and selected false until set.
     */
    public RechargePayTypeItemBean(String pay_mode) {
        this.pay_mode = pay_mode;
    }

    public String getCorner_mark() {
        return corner_mark;
    }

    public String getImmediate_reduction() {
        return immediate_reduction;
    }

    public String getPay_mode() {
        return pay_mode;
    }

    public int getResId() {
        return resId;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }

    public void setImmediate_reduction(String immediate_reduction) {
        this.immediate_reduction = immediate_reduction;
    }

    public void setPay_mode(String pay_mode) {
        this.pay_mode = pay_mode;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setText(String text) {
        this.text = text;
    }
}
