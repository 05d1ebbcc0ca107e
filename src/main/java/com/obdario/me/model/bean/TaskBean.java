/*
 * Holds one task of the tasklist carried by VisitorNewCountBean. Because style_type is a string,
 * matching "1" is a text comparison: "01", " 1" and null do not match it.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 我的页任务菜单里轮播的一条任务：name 为文字，icon 为图标，style_type 为 "1" 时图标较大。
 */
public class TaskBean implements Serializable {

    private String name;
    private String icon;
    private String style_type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStyle_type() {
        return style_type;
    }

    public void setStyle_type(String style_type) {
        this.style_type = style_type;
    }
}
