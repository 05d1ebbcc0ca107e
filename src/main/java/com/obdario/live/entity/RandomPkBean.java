/*
 * Carries the display state of the random PK entry: an icon, a status string, a title with
 * sub_title and time_desc, a button text, and separate texts for the matching phase. Every field
 * is a plain String with a getter and setter and no checks, so any unset field reads as null.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * 随机PK bean
 */
public class RandomPkBean implements Serializable {
    /**
     * Idle-state text; its matching-state counterpart is matching_button_text, and this class
     * never chooses between them, so callers pick which one to show.
     */
    private String button_text;
    private String icon;
    /**
     * Kept as a raw String; no method here compares or converts it.
     */
    private String status;
    private String sub_title;
    private String time_desc;
    private String title;
    /**
     * 匹配中的按钮显示文案
     */
    private String matching_button_text;
    /**
     * 匹配中的提示文案
     */
    private String matching_title;

    public String getButton_text() {
        return button_text;
    }

    public String getIcon() {
        return icon;
    }

    public String getMatching_button_text() {
        return matching_button_text;
    }

    public String getMatching_title() {
        return matching_title;
    }

    public String getStatus() {
        return status;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public String getTitle() {
        return title;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMatching_button_text(String matching_button_text) {
        this.matching_button_text = matching_button_text;
    }

    public void setMatching_title(String matching_title) {
        this.matching_title = matching_title;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
