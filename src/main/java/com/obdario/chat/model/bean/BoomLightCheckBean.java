/*
 * Carries the result of the check the class comment names. It holds CommonTagBean's inherited
 * fields plus a nested DataBean of eleven String fields, read and written only through getters and
 * setters. No method validates or converts a value, so every reading of these strings is left to
 * the caller.
 */
package com.obdario.chat.model.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

/**
 * 炸灯-检测
 */
public class BoomLightCheckBean extends CommonTagBean {


    /**
     * Left null when no data has been set, so getData can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable in its own right, so a DataBean can be handed on without the outer bean; all of
     * its fields are Strings, which serialize by default.
     */
    public static class DataBean implements Serializable {


        private String button_subtext;
        private String button_text;
        /**
         * popup, show_unpopup and select_unpopup are Strings rather than booleans, so whatever
         * values they take must be compared as text by the caller, and null means the value was
         * never set.
         */
        private String popup;
        private String rule;
        /**
         * The three select_unpopup fields are independent of each other and of button_text and
         * button_subtext; nothing here keeps them consistent.
         */
        private String select_unpopup;
        private String select_unpopup_subtext;
        private String select_unpopup_text;
        private String show_unpopup;
        private String tag;
        private String title;
        private String user_new_style;

        public String getButton_subtext() {
            return button_subtext;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getPopup() {
            return popup;
        }

        public String getRule() {
            return rule;
        }

        public String getSelect_unpopup() {
            return select_unpopup;
        }

        public String getSelect_unpopup_subtext() {
            return select_unpopup_subtext;
        }

        public String getSelect_unpopup_text() {
            return select_unpopup_text;
        }

        public String getShow_unpopup() {
            return show_unpopup;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String getUser_new_style() {
            return user_new_style;
        }

        public void setButton_subtext(String button_subtext) {
            this.button_subtext = button_subtext;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setPopup(String popup) {
            this.popup = popup;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public void setSelect_unpopup(String select_unpopup) {
            this.select_unpopup = select_unpopup;
        }

        public void setSelect_unpopup_subtext(String select_unpopup_subtext) {
            this.select_unpopup_subtext = select_unpopup_subtext;
        }

        public void setSelect_unpopup_text(String select_unpopup_text) {
            this.select_unpopup_text = select_unpopup_text;
        }

        public void setShow_unpopup(String show_unpopup) {
            this.show_unpopup = show_unpopup;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUser_new_style(String user_new_style) {
            this.user_new_style = user_new_style;
        }
    }
}
