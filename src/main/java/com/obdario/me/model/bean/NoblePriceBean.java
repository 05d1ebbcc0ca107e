/*
 * Describes one price option with a product id, description, promotion marker, text icon, colour,
 * price text, money description and pay modes. Every field is a String, so no value is parsed or
 * checked here. Getters return the stored text and setters replace it.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class NoblePriceBean implements Serializable {
    private String product_id;
    private String description;
    /**
     * Promotion marker kept as a String, not a boolean, so callers decide which text means true;
     * null is returned when it is unset.
     */
    private String is_promotion;
    private String text_icon;
    private String color;
    private String price_text;
    /**
     * The money amount stays as display text, so callers must parse it themselves before doing any
     * arithmetic.
     */
    private String desc_money;
    /**
     * One String for all pay modes; any splitting into separate modes is left to the caller.
     */
    private String pay_modes;
    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIs_promotion() {
        return is_promotion;
    }

    public void setIs_promotion(String is_promotion) {
        this.is_promotion = is_promotion;
    }

    public String getText_icon() {
        return text_icon;
    }

    public void setText_icon(String text_icon) {
        this.text_icon = text_icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPrice_text() {
        return price_text;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public String getDesc_money() {
        return desc_money;
    }

    public void setDesc_money(String desc_money) {
        this.desc_money = desc_money;
    }
    public String getPay_modes() {
        return pay_modes;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }
}
