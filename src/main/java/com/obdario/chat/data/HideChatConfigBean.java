/*
 * Serializable configuration holder for hiding a chat: a nested TipsBean with title, description
 * and button text, a DialogButton, a String flag and a list of strings. The getters return the
 * stored objects themselves, so a caller who edits the returned list changes this bean's state.
 */
package com.obdario.chat.data;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

public class HideChatConfigBean implements Serializable {

    private TipsBean first_hide_tips;
    private DialogButton hide_chat_button;
    /**
     * Kept as a String rather than a boolean, so callers test it by comparing text; null means it
     * was never set.
     */
    private String hide_chat_show;
    /**
     * The setter stores the caller's list reference and the getter hands back that same reference;
     * it may be null.
     */
    private List<String> not_show_list;

    public TipsBean getFirst_hide_tips() {
        return first_hide_tips;
    }

    public DialogButton getHide_chat_button() {
        return hide_chat_button;
    }

    public String getHide_chat_show() {
        return hide_chat_show;
    }

    public List<String> getNot_show_list() {
        return not_show_list;
    }

    public void setFirst_hide_tips(TipsBean first_hide_tips) {
        this.first_hide_tips = first_hide_tips;
    }

    public void setHide_chat_button(DialogButton hide_chat_button) {
        this.hide_chat_button = hide_chat_button;
    }

    public void setHide_chat_show(String hide_chat_show) {
        this.hide_chat_show = hide_chat_show;
    }

    public void setNot_show_list(List<String> not_show_list) {
        this.not_show_list = not_show_list;
    }

    public static class TipsBean implements Serializable{

        private String button_text;
        private String desc;
        private String title;

        public String getButton_text() {
            return button_text;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
