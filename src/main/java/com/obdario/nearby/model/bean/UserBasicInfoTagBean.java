/*
 * A serializable holder of three strings describing one basic-info tag. The fields are
 * independent, all start null and can be set in any order, since no method reads more than one of
 * them.
 */
package com.obdario.nearby.model.bean;

import java.io.Serializable;

/**
 * 用户资料页基本信息的一个标签（basic_list）：type 类型，title 文字，icon 图标。
 * （由 me 部分为 UserInfo 写出，social 部分所有。）
 */
public class UserBasicInfoTagBean implements Serializable {

    private String type;
    private String title;
    private String icon;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
}
