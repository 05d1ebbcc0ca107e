/*
 * Holds a user's super number display data: an icon address, a tag, a status flag, a string naming
 * where it shows, and text, all as Serializable strings with plain accessors.
 */
package com.obdario.user.model;

import java.io.Serializable;

public class UserSuperNumber implements Serializable {
    private String icon;//icon图标的url
    private String tag;//标签
    /**
     * status and show_list are raw strings whose meaning callers must read; every field is null
     * until set, so readers must allow for null.
     */
    private String status;//	超级号状态  0未开通 1已开通
    private String show_list;//	显示位置  chat消息，mine我的，info详资，visitor访客记录
    private String text;///文案


    public String getIcon() {
        return icon;
    }

    public String getShow_list() {
        return show_list;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setShow_list(String show_list) {
        this.show_list = show_list;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }
}
