/*
 * Serializable pair of a button's text and its tag string, with plain accessors; nothing here
 * interprets the tag, so callers decide what a click triggers.
 */
package com.obdario.threestone.model;

import java.io.Serializable;

/**
 * 三石提示弹窗按钮: tag 为点击后的动作
 */
public class ButtonBean implements Serializable {

    private String text;
    private String tag;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
