/*
 * Holds the data for one pop-up dialog as picture, avatar and background strings, a start
 * timestamp, subtitle texts and tips, with two placeholder tokens for text that names a user or a
 * day count. Every field is a string set and read through plain accessors with no parsing or
 * checks.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * 用来返回弹窗数据  适应全部的形式弹窗
 */
public class CpDialogBean implements Serializable {
    /**
     * The bean only stores these token strings; no method here replaces {nickname} or {day} inside
     * subtitle_text or tips, so text read from the getters still contains any tokens it was set
     * with.
     */
    public static final String KEY_NAME = "{nickname}";
    /**
     * Same value as CpHistoryBean.KEY_DAY but a separate constant, so changing one does not change
     * the other.
     */
    public static final String KEY_DAY = "{day}";

    private String bg;
    private String button_pic;
    private String heart_pic;
    private String my_avatar;
    /**
     * Stored as text, not a number; turning it into a time needs parsing that must handle null or
     * malformed input.
     */
    private String start_timestamp;
    private String static_heart_pic;
    /**
     * Kept apart from subtitle_text; the bean does not check that this text occurs in it.
     */
    private String subtitle_change_color_text;
    private String subtitle_text;
    private String subtitle_text_bg;
    private String tips;
    private String title_pic;
    private String to_avatar;

    public String getBg() {
        return bg;
    }

    public String getButton_pic() {
        return button_pic;
    }

    public String getHeart_pic() {
        return heart_pic;
    }

    public String getMy_avatar() {
        return my_avatar;
    }

    public String getStart_timestamp() {
        return start_timestamp;
    }

    public String getStatic_heart_pic() {
        return static_heart_pic;
    }

    public String getSubtitle_change_color_text() {
        return subtitle_change_color_text;
    }

    public String getSubtitle_text() {
        return subtitle_text;
    }

    public String getSubtitle_text_bg() {
        return subtitle_text_bg;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle_pic() {
        return title_pic;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setButton_pic(String button_pic) {
        this.button_pic = button_pic;
    }

    public void setHeart_pic(String heart_pic) {
        this.heart_pic = heart_pic;
    }

    public void setMy_avatar(String my_avatar) {
        this.my_avatar = my_avatar;
    }

    public void setStart_timestamp(String start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public void setStatic_heart_pic(String static_heart_pic) {
        this.static_heart_pic = static_heart_pic;
    }

    public void setSubtitle_change_color_text(String subtitle_change_color_text) {
        this.subtitle_change_color_text = subtitle_change_color_text;
    }

    public void setSubtitle_text(String subtitle_text) {
        this.subtitle_text = subtitle_text;
    }

    public void setSubtitle_text_bg(String subtitle_text_bg) {
        this.subtitle_text_bg = subtitle_text_bg;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle_pic(String title_pic) {
        this.title_pic = title_pic;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }
}
