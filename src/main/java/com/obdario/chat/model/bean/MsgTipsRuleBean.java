package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * The rules shown by the unreceived-message tips dialog: title, content template, button text and
 * the button's link.
 */
public class MsgTipsRuleBean extends BaseBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String title;
        /**
         * Returned as stored. Nothing here substitutes values into the content template.
         */
        private String content;
        private String button_text;
        /**
         * tag is the only field left for the button's link, and it is not validated here.
         */
        private String tag;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getTag() {
            return tag;
        }
    }
}
