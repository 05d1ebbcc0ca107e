/*
 * Mutable serializable bean for a user's starlight level. Every value, including the level and the
 * starlight value, is held as a String behind plain getters and setters.
 */
package com.obdario.find.entity;

import java.io.Serializable;

/**
 * 用户的星光等级（xingguang）：level 等级，name 名称，value 星光值，icon / bigicon 小图标与大图标，content 说明。
 * （由 me 部分为 UserInfo 写出，find 部分所有。）
 */
public class XingguanEntity implements Serializable {

    private String level;
    private String name;
    /**
     * The starlight value is a String, so any numeric comparison has to parse it first.
     */
    private String value;
    private String icon;
    private String bigicon;
    private String content;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBigicon() {
        return bigicon;
    }

    public void setBigicon(String bigicon) {
        this.bigicon = bigicon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // The output leaves out bigicon and content, so two instances that differ only in those
        // print identically.
        return "XingguanEntity{level='" + level + "', name='" + name + "', value='" + value + "', icon='" + icon + "'}";
    }
}
