/*
 * Holds one memorial day for a CP: icon, title, day text, description, id and reminder flag, all
 * as Strings that may be null.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * 一个纪念日: desc 为带 html 的剩余天数文字
 */
public class CpMemorialDayBean implements Serializable {

    private String icon;
    private String title;
    /**
     * Kept as text rather than a number, so it can be shown exactly as given.
     */
    private String day;
    private String desc;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private String id;
    /** 是否提醒 */
    private String notice_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * No set of values is defined here; the code that reads it decides which value means the
     * reminder is on.
     */
    public String getNotice_status() {
        return notice_status;
    }

    public void setNotice_status(String notice_status) {
        this.notice_status = notice_status;
    }
}
