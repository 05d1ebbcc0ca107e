/*
 * Describes a recharge offer. It holds a list of RechargeDataBean options, each with an id, a
 * product id, a title, a description, price text, pay modes and a default marker. At the top level
 * it also holds a count, pay modes, a title description, two URL strings and a SecondPopup.
 * pay_modes exists separately at both levels, and nothing here links the two.
 */
package com.obdario.common.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RechargeBean implements Serializable {
    /**
     * Is a string even though it holds a count, so it must be parsed before being used as a
     * number.
     */
    private String count;
    /**
     * Is declared as ArrayList rather than List, so setData accepts only an ArrayList. The getter
     * returns the stored list itself, not a copy.
     */
    private ArrayList<RechargeDataBean> data;
    private String pay_modes;
    private SecondPopup second_popup;
    /**
     * skipurl and url are two independent link strings with no checking of their form.
     */
    private String skipurl;
    private String titledesc;
    private String url;

    public static class RechargeDataBean implements Serializable {
        /**
         * The JSON key is "default", which is a Java reserved word, so the field is named default_
         * and SerializedName maps it. Without the annotation, Gson would look for "default_" and
         * leave the field at 0.
         */
        @SerializedName("default")
        private int default_;
        private String description;
        private String id;
        private String pay_modes;
        private String price_text;
        private String product_id;
        private String title;

        public int getDefault_() {
            return this.default_;
        }

        public String getDescription() {
            return this.description;
        }

        public String getId() {
            return this.id;
        }

        public String getPay_modes() {
            return this.pay_modes;
        }

        public String getPrice_text() {
            return this.price_text;
        }

        public String getProduct_id() {
            return this.product_id;
        }

        public String getTitle() {
            return this.title;
        }

        public void setDefault_(int default_) {
            this.default_ = default_;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPay_modes(String pay_modes) {
            this.pay_modes = pay_modes;
        }

        public void setPrice_text(String price_text) {
            this.price_text = price_text;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public String getCount() {
        return this.count;
    }

    public ArrayList<RechargeDataBean> getData() {
        return this.data;
    }

    public String getPay_modes() {
        return this.pay_modes;
    }

    public SecondPopup getSecond_popup() {
        return this.second_popup;
    }

    public String getSkipurl() {
        return this.skipurl;
    }

    public String getTitledesc() {
        return this.titledesc;
    }

    public String getUrl() {
        return this.url;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(ArrayList<RechargeDataBean> arrayList) {
        this.data = arrayList;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public void setSecond_popup(SecondPopup secondPopup) {
        this.second_popup = secondPopup;
    }

    public void setSkipurl(String skipurl) {
        this.skipurl = skipurl;
    }

    public void setTitledesc(String titledesc) {
        this.titledesc = titledesc;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
