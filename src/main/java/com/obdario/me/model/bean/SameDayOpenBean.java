/*
 * Extends CommonTagBean with a data block holding a right-button switch, that button's tag and a
 * toast message, all Strings stored unchecked.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class SameDayOpenBean extends CommonTagBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

     /**
      * Static nested Serializable holder; the outer data field stays null when no block is set.
      */
     public static class DataBean implements Serializable {
        /**
         * The switch is text, not a boolean, and its tag is kept in a separate field.
         */
        private String show_right_btn;
        private String show_right_btn_tag;
        /**
         * Stored as given; an empty or null toast is not filtered here.
         */
        private String toast;

        public String getShow_right_btn() {
            return show_right_btn;
        }

        public void setShow_right_btn(String show_right_btn) {
            this.show_right_btn = show_right_btn;
        }

        public String getShow_right_btn_tag() {
            return show_right_btn_tag;
        }

        public void setShow_right_btn_tag(String show_right_btn_tag) {
            this.show_right_btn_tag = show_right_btn_tag;
        }

        public String getToast() {
            return toast;
        }

        public void setToast(String toast) {
            this.toast = toast;
        }
    }
}
