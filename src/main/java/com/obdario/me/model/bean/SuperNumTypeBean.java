/*
 * Two strings for one category entry; name and icon are set separately, so an entry may have text
 * but a null icon.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 靓号商城的一个分类菜单：name 为名称，icon 为图标。
 */
public class SuperNumTypeBean implements Serializable {

    private String name;
    private String icon;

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
}
