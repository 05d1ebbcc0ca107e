/*
 * Holds a response for changing a phone number. CommonTagBean supplies the shared fields, and
 * DataBean carries a mobile value, a code field and the page texts: titles, descriptions, input
 * placeholders, and submit and button labels. Field names are in snake_case, and renaming one
 * changes the name a name-based mapper would match. Nothing here validates or formats the values.
 */
package com.obdario.more.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class ChangePhoneCheckBean extends CommonTagBean {

    /**
     * Stays null until set, so callers must check getData() before reading from it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being static, instances can be created without an enclosing ChangePhoneCheckBean. Being
     * Serializable, they can be serialized on their own.
     */
    public static class DataBean implements Serializable{

        /**
         * None of these fields has an initializer, so any value never assigned reads back as null
         * rather than an empty string.
         */
        private String mobile;
        /**
         * Kept as plain text; nothing in this class parses it or checks its length.
         */
        private String code_num;
        private String submit_text;
        private String change_mobile_page_title;
        private String change_mobile_page_desc;
        private String mobile_placeholder;
        private String code_placeholder;
        private String change_mobile_page_button;
        private String change_mobile_page_mobile_title;
        private String change_mobile_page_mobile_desc;
        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCode_num() {
            return code_num;
        }

        public void setCode_num(String code_num) {
            this.code_num = code_num;
        }

        public String getSubmit_text() {
            return submit_text;
        }

        public void setSubmit_text(String submit_text) {
            this.submit_text = submit_text;
        }

        public String getChange_mobile_page_title() {
            return change_mobile_page_title;
        }

        public void setChange_mobile_page_title(String change_mobile_page_title) {
            this.change_mobile_page_title = change_mobile_page_title;
        }

        public String getChange_mobile_page_desc() {
            return change_mobile_page_desc;
        }

        public void setChange_mobile_page_desc(String change_mobile_page_desc) {
            this.change_mobile_page_desc = change_mobile_page_desc;
        }

        public String getMobile_placeholder() {
            return mobile_placeholder;
        }

        public void setMobile_placeholder(String mobile_placeholder) {
            this.mobile_placeholder = mobile_placeholder;
        }

        public String getCode_placeholder() {
            return code_placeholder;
        }

        public void setCode_placeholder(String code_placeholder) {
            this.code_placeholder = code_placeholder;
        }

        public String getChange_mobile_page_button() {
            return change_mobile_page_button;
        }

        public void setChange_mobile_page_button(String change_mobile_page_button) {
            this.change_mobile_page_button = change_mobile_page_button;
        }

        public String getChange_mobile_page_mobile_title() {
            return change_mobile_page_mobile_title;
        }

        public void setChange_mobile_page_mobile_title(String change_mobile_page_mobile_title) {
            this.change_mobile_page_mobile_title = change_mobile_page_mobile_title;
        }

        public String getChange_mobile_page_mobile_desc() {
            return change_mobile_page_mobile_desc;
        }

        public void setChange_mobile_page_mobile_desc(String change_mobile_page_mobile_desc) {
            this.change_mobile_page_mobile_desc = change_mobile_page_mobile_desc;
        }
    }
}
