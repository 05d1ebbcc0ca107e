/*
 * Holds seven text values for tips on the left and right of a card. Each side has a title, a
 * subtitle and a tips text, and only the left side has a button label. All are Strings that stay
 * null until set, and no accessor checks or transforms them. Getters and setters are ordered
 * alphabetically rather than by side, so paired left and right members sit apart.
 */
package com.obdario.nearby.model.bean;

import java.io.Serializable;

public class CardTipsData implements Serializable {

    private String left_title;//左侧递下滑tips
    private String left_sub_title;//左侧递下滑tips
    private String left_tips;//左侧引导去设置tips
    private String left_button;//设置（按钮文案）
    private String right_title;//右侧递下滑tips
    private String right_sub_title;//右侧递下滑tips
    private String right_tips;//右侧引导打招呼tips

    public String getLeft_button() {
        return left_button;
    }

    public String getLeft_sub_title() {
        return left_sub_title;
    }

    public String getLeft_tips() {
        return left_tips;
    }

    public String getLeft_title() {
        return left_title;
    }

    public String getRight_sub_title() {
        return right_sub_title;
    }

    public String getRight_tips() {
        return right_tips;
    }

    public String getRight_title() {
        return right_title;
    }

    public void setLeft_button(String left_button) {
        this.left_button = left_button;
    }

    public void setLeft_sub_title(String left_sub_title) {
        this.left_sub_title = left_sub_title;
    }

    public void setLeft_tips(String left_tips) {
        this.left_tips = left_tips;
    }

    public void setLeft_title(String left_title) {
        this.left_title = left_title;
    }

    public void setRight_sub_title(String right_sub_title) {
        this.right_sub_title = right_sub_title;
    }

    public void setRight_tips(String right_tips) {
        this.right_tips = right_tips;
    }

    public void setRight_title(String right_title) {
        this.right_title = right_title;
    }
}
