/*
 * Extends CommonTagBean with a top-level mobile string and a nested DataBean. The DataBean holds
 * string values for a button tag and text, change_succeed, an icon, tips text and a second mobile
 * value. Every field is null until its setter runs.
 */
package com.obdario.view.model.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class ChangeMobileBean extends CommonTagBean {
    private DataBean data;
    /**
     * Separate from DataBean.mobile. Nothing here keeps the two in step, so a reader has to use
     * whichever one was filled.
     */
    private String mobile;

    public DataBean getData() {
        return data;
    }

    public String getMobile() {
        return mobile;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Every field is a String, including change_succeed, so any flag or number it carries must be
     * compared or parsed as text.
     */
    public static class DataBean implements Serializable{
        private String button_tag;
        private String button_text;
        private String change_succeed;
        private String icon;
        /**
         * Shadows nothing and is distinct from the outer mobile field. Setting one leaves the
         * other untouched.
         */
        private String mobile;
        private String tips_text;

        public String getButton_tag() {
            return button_tag;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getChange_succeed() {
            return change_succeed;
        }

        public String getIcon() {
            return icon;
        }

        public String getMobile() {
            return mobile;
        }

        public String getTips_text() {
            return tips_text;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setChange_succeed(String change_succeed) {
            this.change_succeed = change_succeed;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setTips_text(String tips_text) {
            this.tips_text = tips_text;
        }
    }
}
