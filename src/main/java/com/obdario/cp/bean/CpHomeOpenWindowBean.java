/*
 * Holds one unfold screen template: a preview url, a type flag, some text and an optional button.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * 告白屏模板: url 为预览图, type 为 "1" 表示当前使用
 */
public class CpHomeOpenWindowBean implements Serializable {

    private String url;
    /**
     * Kept as a String, so it has to be compared with equals rather than as a number.
     */
    private String type;
    private String text;
    /**
     * May be null, and CpUnfoldScreenIntroduceActivity then ignores taps on this template.
     */
    private CpButtonBean button;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public CpButtonBean getButton() {
        return button;
    }

    public void setButton(CpButtonBean button) {
        this.button = button;
    }
}
