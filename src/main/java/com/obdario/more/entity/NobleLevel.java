/*
 * Describes one noble level entry: title, level, static and dynamic icons, entrance image,
 * privilege count, promotion flag and the NobleBuyInfo purchase details. Every String starts as
 * "", while info starts null. The accessors store and return values as given.
 */
package com.obdario.more.entity;

import java.io.Serializable;

/**
 * 贵族等级相关bean
 */
public class NobleLevel implements Serializable {

        private String title = "";
        private String level = "";
        private String icon = "";
        private String icon_dynamic = "";
        private String img_entrance = "";
        private String privilege_num = "";
        /**
         * A text flag; nothing here turns it into a boolean, so callers compare the string.
         */
        private String is_promotion = "";
        /**
         * Null until setInfo is called, so getInfo() may return null and needs a check before its
         * prices or rights are read.
         */
        private NobleBuyInfo info;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_dynamic() {
        return icon_dynamic;
    }

    public void setIcon_dynamic(String icon_dynamic) {
        this.icon_dynamic = icon_dynamic;
    }

    public String getImg_entrance() {
        return img_entrance;
    }

    public void setImg_entrance(String img_entrance) {
        this.img_entrance = img_entrance;
    }

    public String getPrivilege_num() {
        return privilege_num;
    }

    public void setPrivilege_num(String privilege_num) {
        this.privilege_num = privilege_num;
    }

    public String getIs_promotion() {
        return is_promotion;
    }

    public void setIs_promotion(String is_promotion) {
        this.is_promotion = is_promotion;
    }

    public NobleBuyInfo getInfo() {
        return info;
    }

    public void setInfo(NobleBuyInfo info) {
        this.info = info;
    }
}
