/*
 * Serializable model for one achievement row: its icon, name, sub text, button text and state, and
 * the tag that the button acts on. All values are strings with plain accessors.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * @ClassName CpAchieveListBean
 * @PackageName com.obdario.cp.bean
 * @Description 成就列表
 */

public class CpAchieveListBean implements Serializable {

    /**
     * The status is a string, not a boolean or number, so callers compare it as text.
     */
    private String button_status;//按钮状态
    private String button_text;//按钮文案
    private String icon;//icon
    private String name;//成就名
    private String sub_name;//子文案
    private String tag;//点击按钮触发操作

    public String getButton_status() {
        return button_status;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getTag() {
        return tag;
    }

    public void setButton_status(String button_status) {
        this.button_status = button_status;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
