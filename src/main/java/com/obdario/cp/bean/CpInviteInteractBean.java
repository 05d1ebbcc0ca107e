/*
 * Holds one interaction feature shown on the invite page: icon, title, description and background
 * colour, all as Strings.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * 邀请页的一项互动玩法介绍
 */
public class CpInviteInteractBean implements Serializable {

    private String icon;
    private String title;
    private String desc;
    /**
     * Stored as a String, so turning it into a colour value is left to the code that draws the
     * item.
     */
    private String bg_color;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }
}
