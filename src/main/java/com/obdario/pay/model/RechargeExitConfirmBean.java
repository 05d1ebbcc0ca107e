/*
 * Plain Serializable holder of five strings for the exit dialog, with getters and setters that
 * store values without checks.
 */
package com.obdario.pay.model;

import java.io.Serializable;

/**
 * 充值页退出挽留弹窗（RechargeExitConfirmDialog）：标题、数量、说明、按钮图片与其商品 product_id。
 */
public class RechargeExitConfirmBean implements Serializable {

    private String title;
    /**
     * Kept as a String, like every field here, so this class does no numeric parsing.
     */
    private String number;
    private String content;
    private String button;
    /**
     * The snake_case name is kept as written, so its accessors are getProduct_id and
     * setProduct_id.
     */
    private String product_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
