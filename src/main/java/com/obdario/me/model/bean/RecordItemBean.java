/*
 * Pairs an icon resource id with its text; resId is an int, so an unset item reads 0, which
 * Android never assigns to a real resource.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 录音页的一项提示（RecordItemView）：resId 为图标资源，text 为文字。
 */
public class RecordItemBean implements Serializable {

    private int resId;
    private String text;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
