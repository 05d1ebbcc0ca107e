/*
 * Pairs a button's text with a product_id string so a caller can link the label to a product; both
 * fields start null.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class ButtonBean implements Serializable {
    private String product_id;
    private String text;

    public String getProduct_id() {
        return product_id;
    }

    public String getText() {
        return text;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setText(String text) {
        this.text = text;
    }
}
