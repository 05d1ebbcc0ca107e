/*
 * Holds one dialog button's label and the link it opens on tap, as a plain serializable pair of
 * strings with getters and setters.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;

/**
 * 弹窗按钮: text 为按钮文字, tag 为点击后跳转的链接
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
