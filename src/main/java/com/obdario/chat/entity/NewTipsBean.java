/*
 * Holds a tip with a type, message text and a list of buttons, each button in the nested
 * ButtonListBean carrying an icon, s_type, tag and text. Both classes are Serializable with fixed
 * version ids. The nested class is static, so it holds no reference to an outer instance and is
 * serialized on its own.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class NewTipsBean implements Serializable {

    private static final long      serialVersionUID = -6736838866187100029L;

    private String                 type;
    private String                 msg;
    /**
     * The button list is stored and returned by reference and is null when it is unset, so callers
     * should check it before iterating.
     */
    private List<ButtonListBean> button_list;

    public List<ButtonListBean> getButton_list() {
        return button_list;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }

    public void setButton_list(List<ButtonListBean> button_list) {
        this.button_list = button_list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class ButtonListBean implements Serializable {

        private static final long serialVersionUID = 1751142337961747155L;
        private String            icon;
        private String            s_type;
        private String            tag;
        private String            text;

        public String getIcon() {
            return icon;
        }

        public String getS_type() {
            // Only getS_type substitutes a value: a null s_type reads as "", so callers can call
            // equals or other string methods on the result without a null check. The other getters
            // return null when their fields are unset.
            if (s_type == null) {
                return "";
            }
            return s_type;
        }

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setS_type(String s_type) {
            this.s_type = s_type;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
