/*
 * Holds the button text, display text, tag and a list of TextBean settings for a super number chat
 * room.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

// 超级号码聊天室
public class SuperNumberMessage implements Serializable{
    private String button_text;
    private String show_text;
    private String tag;
    /**
     * The setter keeps the given list and the getter returns that same list, so changes made
     * through either reference show up here. It stays null until set.
     */
    private List<TextBean> text_conf;

    public String getButton_text() {
        return button_text;
    }

    public String getShow_text() {
        return show_text;
    }

    public String getTag() {
        return tag;
    }

    public List<TextBean> getText_conf() {
        return text_conf;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText_conf(List<TextBean> text_conf) {
        this.text_conf = text_conf;
    }
}
