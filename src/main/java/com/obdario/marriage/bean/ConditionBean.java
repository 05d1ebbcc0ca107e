/*
 * Carries one condition tag for a marriage card as three nullable strings: the condition key in
 * type, the label in text, and the color for its outline and text.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;

/**
 * 征婚卡片上的一个条件标签: type 为条件键, 文字与描边/文字颜色
 */
public class ConditionBean implements Serializable {

    private String type;
    private String text;
    private String color;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
