/*
 * Holds one CP "first time" memorial with its lit and grey icons, day, state, link tag, corner
 * mark and button text, all as nullable Strings.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * CP的一个"第一次"纪念: status 为 "1" 表示已点亮
 */
public class CpMemorialFirstBean implements Serializable {

    private String id;
    private String title;
    /**
     * icon and icon_grey form a pair, so a view can pick one of them according to status.
     */
    private String icon;
    private String icon_grey;
    /**
     * The day is kept as text, and no number parsing is done here.
     */
    private String day;
    /**
     * Only "1" has a stated meaning; any other value, null included, counts as not lit under that
     * rule.
     */
    private String status;
    private String tag;
    private String corner_mark;
    private String botton_text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_grey() {
        return icon_grey;
    }

    public void setIcon_grey(String icon_grey) {
        this.icon_grey = icon_grey;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCorner_mark() {
        return corner_mark;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }

    public String getBotton_text() {
        return botton_text;
    }

    public void setBotton_text(String botton_text) {
        this.botton_text = botton_text;
    }
}
