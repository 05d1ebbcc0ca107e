/*
 * Holds the settings used to prompt a user to rate the app: title and display texts, a tag, a
 * delay and a type code. Every field is a String with plain getters and setters, so callers parse
 * values such as the delay and check the type themselves.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 应用评价回调
 *
 */
public class AppEvaluateDataBean implements Serializable {
    /**
     * Compare getType() against these codes with equals, since type is a String; a value matching
     * neither constant fits no branch defined here.
     */
    public static final String POP_LOCAL = "1"; // 本地弹窗提示
    public static final String POP_RIGHT = "2"; // 直接弹出应用内评分弹窗

    /**
     * Kept as a String, so a caller wanting a number must parse it and handle null or non-numeric
     * text itself.
     */
    private String delay_time;
    private String tag_bad;
    private String text_bad;
    private String text_encourage;
    private String text_good;
    private String text_title;
    private String type; // 本地弹窗提示 1；直接弹出应用内评分弹窗 2；

    public String getDelay_time() {
        return delay_time;
    }

    public String getTag_bad() {
        return tag_bad;
    }

    public String getText_bad() {
        return text_bad;
    }

    public String getText_encourage() {
        return text_encourage;
    }

    public String getText_good() {
        return text_good;
    }

    public String getText_title() {
        return text_title;
    }

    public String getType() {
        return type;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public void setTag_bad(String tag_bad) {
        this.tag_bad = tag_bad;
    }

    public void setText_bad(String text_bad) {
        this.text_bad = text_bad;
    }

    public void setText_encourage(String text_encourage) {
        this.text_encourage = text_encourage;
    }

    public void setText_good(String text_good) {
        this.text_good = text_good;
    }

    public void setText_title(String text_title) {
        this.text_title = text_title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
