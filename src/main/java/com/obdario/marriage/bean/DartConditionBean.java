/*
 * Stores one partner condition saved in a draft: the condition key, the chosen option's text and a
 * color, each a nullable string with a getter and setter.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;

/**
 * 草稿中保存的一个择偶条件: key 为条件键, name 为选中项文字
 */
public class DartConditionBean implements Serializable {

    private String key;
    private String name;
    private String color;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
