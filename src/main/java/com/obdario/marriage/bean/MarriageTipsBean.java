package com.obdario.marriage.bean;

import java.io.Serializable;

/**
 * 恋爱详情提示弹窗
 */
public class MarriageTipsBean implements Serializable {

    private String every_time_show_popup;
    private String title;
    private String content;
    private String button;
    private String button_tag;
    private String right_button;
    private String right_button_tag;

    public String getButton() {
        return button;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public String getContent() {
        return content;
    }

    public String getEvery_time_show_popup() {
        return every_time_show_popup;
    }

    public String getRight_button() {
        return right_button;
    }

    public String getRight_button_tag() {
        return right_button_tag;
    }

    public String getTitle() {
        return title;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEvery_time_show_popup(String every_time_show_popup) {
        this.every_time_show_popup = every_time_show_popup;
    }

    public void setRight_button(String right_button) {
        this.right_button = right_button;
    }

    public void setRight_button_tag(String right_button_tag) {
        this.right_button_tag = right_button_tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
