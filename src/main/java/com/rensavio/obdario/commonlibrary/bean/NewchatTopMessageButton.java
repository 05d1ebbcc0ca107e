/*
 * Serializable popup button with colour, text and tag strings, each reached through a plain getter
 * and setter. The class gives them no defaults and no checks.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * 聊天列表顶部消息弹窗的按钮，例如 {"color":"green","text":"查看","tag":"encounter"}：
 * text 为按钮文字，tag 为点击后交给页面处理的动作，color 为按钮颜色。
 */
public class NewchatTopMessageButton implements Serializable {

    private String color;
    private String text;
    private String tag;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
