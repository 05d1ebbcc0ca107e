/*
 * Holds display data for a single number listing (the number, its price, colours, background
 * images, icons, a tag and tip text) as strings with plain getters and setters.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;

public class StoneSuperNumBean implements Serializable {
    /**
     "id" // 靓号id
     "number_color" // 数字颜色
     "number_bg" // 背景图片地址
     */

    private String id;
    /**
     * Kept as a String, so formatting such as leading zeros stays exactly as stored.
     */
    private String number;
    /**
     * Price is text, not a number, so any arithmetic must parse it first and cope with null or
     * non-numeric values.
     */
    private String price;
    private String number_color;
    private String number_bg;

    /**
     * new_tips, tag and price_icon are not in the key comment above, and each stays null until its
     * setter fills it.
     */
    private String new_tips;
    private String tag;
    private String price_icon;

    private String number_icon;
    /**
     * A second background, separate from number_bg; neither getter falls back to the other.
     */
    private String number_bg_2;

    public String getId() {
        return id;
    }

    public String getNew_tips() {
        return new_tips;
    }

    public String getNumber() {
        return number;
    }

    public String getNumber_bg() {
        return number_bg;
    }

    public String getNumber_bg_2() {
        return number_bg_2;
    }

    public String getNumber_color() {
        return number_color;
    }

    public String getNumber_icon() {
        return number_icon;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_icon() {
        return price_icon;
    }

    public String getTag() {
        return tag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNew_tips(String new_tips) {
        this.new_tips = new_tips;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumber_bg(String number_bg) {
        this.number_bg = number_bg;
    }

    public void setNumber_bg_2(String number_bg_2) {
        this.number_bg_2 = number_bg_2;
    }

    public void setNumber_color(String number_color) {
        this.number_color = number_color;
    }

    public void setNumber_icon(String number_icon) {
        this.number_icon = number_icon;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_icon(String price_icon) {
        this.price_icon = price_icon;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
