/*
 * A plain holder for three independent strings of a tip bar. Each stays null until it is set, and
 * no method combines them or checks that button text and link are given together.
 */
package com.obdario.nearby.entity;

/**
 * 缘分页顶部提示条：content 为提示文字，text 为按钮文字，tag 为按钮打开的链接。
 */
public class TipsBean {
    private String content;
    private String text;
    private String tag;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
