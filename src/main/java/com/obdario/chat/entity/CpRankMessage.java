/*
 * Plain serializable holder for a two-sided display: left and right title/value pairs, two avatar
 * strings, and tag/value strings for a click action and a close action. Every field is a string
 * that is null until set, and the accessors store and return values unchanged.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * changing members alters it.
 */
public class CpRankMessage implements Serializable {

    /**
     * Each left_* and right_* field is set on its own, so one side may be filled while the other
     * stays null.
     */
    private String          right_title;
    private String          right_value;
    private String          click_tag;
    private String          my_avatar;
    private String          close_value;
    private String          left_value;
    private String          left_title;
    private String          close_tag;
    private String          to_avatar;

    public String getClick_tag() {
        return click_tag;
    }

    public String getClose_tag() {
        return close_tag;
    }

    public String getClose_value() {
        return close_value;
    }

    public String getLeft_title() {
        return left_title;
    }

    public String getLeft_value() {
        return left_value;
    }

    public String getMy_avatar() {
        return my_avatar;
    }

    public String getRight_title() {
        return right_title;
    }

    public String getRight_value() {
        return right_value;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public void setClick_tag(String click_tag) {
        this.click_tag = click_tag;
    }

    public void setClose_tag(String close_tag) {
        this.close_tag = close_tag;
    }

    public void setClose_value(String close_value) {
        this.close_value = close_value;
    }

    public void setLeft_title(String left_title) {
        this.left_title = left_title;
    }

    public void setLeft_value(String left_value) {
        this.left_value = left_value;
    }

    public void setMy_avatar(String my_avatar) {
        this.my_avatar = my_avatar;
    }

    public void setRight_title(String right_title) {
        this.right_title = right_title;
    }

    public void setRight_value(String right_value) {
        this.right_value = right_value;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }
}
