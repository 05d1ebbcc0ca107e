/*
 * Flat holder of seven String fields for a task reward item, each read and written through a plain
 * getter and setter with no checks or defaults, so any value not set stays null.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * Implements Serializable directly with no superclass, so all seven fields are written out when it
 * is serialized.
 */
public class TaskRewardBean implements Serializable {
    private String button;
    private String button_tag;
    private String desc;
    private String gold_or_red_pack;
    private String hot_tag;
    private String icon;
    private String title;

    public String getButton() {
        return button;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public String getDesc() {
        return desc;
    }

    public String getGold_or_red_pack() {
        return gold_or_red_pack;
    }

    public String getHot_tag() {
        return hot_tag;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGold_or_red_pack(String gold_or_red_pack) {
        this.gold_or_red_pack = gold_or_red_pack;
    }

    public void setHot_tag(String hot_tag) {
        this.hot_tag = hot_tag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
