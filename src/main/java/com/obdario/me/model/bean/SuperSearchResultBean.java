/*
 * Holds one search hit: an id and number with a color and icon, a price with its icon, a
 * background URL, mark text and background, a tag, and a love icon with a list of LoveNumbersBean
 * entries that each carry their own number, color and icon. All values are strings or lists, and
 * every accessor reads or writes one field without conversion.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class SuperSearchResultBean implements Serializable {
    /**
     * bg_url :
     * id : 20
     * love_icon :
     * love_numbers : []
     * mark_bg :
     * mark_text :
     * number : 123456
     * number_color :
     * number_icon :
     * price : 36
     * price_icon :
     * tag :
     */

    private String bg_url;
    private String id;
    private String love_icon;
    /**
     * The sample shows an empty array here; [] yields an empty list, while a missing key leaves
     * the field null, so callers need to handle both.
     */
    private List<LoveNumbersBean> love_numbers;
    private String mark_bg;
    private String mark_text;
    private String number;
    private String number_color;
    /**
     * Several sample values, among them number_icon, price_icon and bg_url, are empty strings, so
     * a blank value is ordinary data here alongside null.
     */
    private String number_icon;
    /**
     * Price is text such as "36" with no unit or scale stated here; any arithmetic first needs
     * parsing, which fails on null or empty input.
     */
    private String price;
    private String price_icon;
    private String tag;

    public String getBg_url() {
        return bg_url;
    }

    public String getId() {
        return id;
    }

    public String getLove_icon() {
        return love_icon;
    }

    public List<LoveNumbersBean> getLove_numbers() {
        return love_numbers;
    }

    public String getMark_bg() {
        return mark_bg;
    }

    public String getMark_text() {
        return mark_text;
    }

    public String getNumber() {
        return number;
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

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLove_icon(String love_icon) {
        this.love_icon = love_icon;
    }

    public void setLove_numbers(List<LoveNumbersBean> love_numbers) {
        this.love_numbers = love_numbers;
    }

    public void setMark_bg(String mark_bg) {
        this.mark_bg = mark_bg;
    }

    public void setMark_text(String mark_text) {
        this.mark_text = mark_text;
    }

    public void setNumber(String number) {
        this.number = number;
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


    /**
     * Non-static inner class: every instance keeps a reference to its enclosing
     * SuperSearchResultBean, and Java serialization of one entry writes that outer object too.
     */
    public class LoveNumbersBean implements Serializable{
        /**
         * number : 1234
         * number_color : #232323
         * number_icon : sadfaesf
         */

        private String number;
        private String number_color;
        private String number_icon;

        public String getNumber() {
            return number;
        }

        public String getNumber_color() {
            return number_color;
        }

        public String getNumber_icon() {
            return number_icon;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setNumber_color(String number_color) {
            this.number_color = number_color;
        }

        public void setNumber_icon(String number_icon) {
            this.number_icon = number_icon;
        }
    }
}
