/*
 * Serializable holder for one button's label text and action tag, read and written through plain
 * getters and setters; neither field is validated and both may stay null.
 */
package com.obdario.avatarframe.bean;

import java.io.Serializable;

/**
 * 头像框详情页右上角按钮：text 为按钮文字，tag 为点击后执行的动作。
 */
public class AvatarFrameInfoRightBean implements Serializable {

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
