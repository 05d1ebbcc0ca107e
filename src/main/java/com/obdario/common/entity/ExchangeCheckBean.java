/*
 * Response for an exchange check: BaseBean fields plus a check_id and a nested
 * ExchangeCheckDataBean. The nested bean carries tips text and image, button text and tag, and for
 * two input fields, addname and address, their values, default texts and maximum lengths. A caller
 * reads data to fill a form and uses the max_ values to limit input; nothing here enforces those
 * limits.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class ExchangeCheckBean extends BaseBean {

    private ExchangeCheckDataBean data;
    /**
     * check_id sits on the outer bean rather than inside data, so it can be read even when data is
     * null.
     */
    private String check_id;

    public ExchangeCheckDataBean getData() {
        return data;
    }

    public void setData(ExchangeCheckDataBean data) {
        this.data = data;
    }

    public String getCheck_id() {
        return check_id;
    }

    public void setCheck_id(String check_id) {
        this.check_id = check_id;
    }

    /**
     * Static nested class, so it can be created and serialized without an outer ExchangeCheckBean
     * instance.
     */
    public static class ExchangeCheckDataBean implements  Serializable{

        private String tips_img;
        private String tips_text;
        private String button_text;
        private String tips_msg;
        private String addname;
        private String address;
        /**
         * Default texts for the two input fields; the bean never copies them into addname or
         * address, so both stay null until set.
         */
        private String default_addname_text;
        private String default_address_text;
        /**
         * Length limits arrive as Strings; a caller must parse them, for example "20" gives 20,
         * and decide what to do with null or non-numeric text before limiting input.
         */
        private String max_addname_length;
        private String max_address_length;
        /**
         * Stored next to button_text with no rule here linking the two.
         */
        private String button_tag;

        public String getTips_img() {
            return tips_img;
        }

        public void setTips_img(String tips_img) {
            this.tips_img = tips_img;
        }

        public String getTips_text() {
            return tips_text;
        }

        public void setTips_text(String tips_text) {
            this.tips_text = tips_text;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getTips_msg() {
            return tips_msg;
        }

        public void setTips_msg(String tips_msg) {
            this.tips_msg = tips_msg;
        }

        public String getAddname() {
            return addname;
        }

        public void setAddname(String addname) {
            this.addname = addname;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDefault_addname_text() {
            return default_addname_text;
        }

        public void setDefault_addname_text(String default_addname_text) {
            this.default_addname_text = default_addname_text;
        }

        public String getDefault_address_text() {
            return default_address_text;
        }

        public void setDefault_address_text(String default_address_text) {
            this.default_address_text = default_address_text;
        }

        public String getMax_addname_length() {
            return max_addname_length;
        }

        public void setMax_addname_length(String max_addname_length) {
            this.max_addname_length = max_addname_length;
        }

        public String getMax_address_length() {
            return max_address_length;
        }

        public void setMax_address_length(String max_address_length) {
            this.max_address_length = max_address_length;
        }

        public String getButton_tag() {
            return button_tag;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }
    }
}
