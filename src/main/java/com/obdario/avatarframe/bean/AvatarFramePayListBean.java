/*
 * Describes one purchasable option in the avatar-frame pay list. AvatarFramePayListAdapter reads
 * it for display, and it is passed to AvatarFramePayActivity.doPay when the confirm button is
 * pressed. All fields are strings stored and returned unchanged.
 */
package com.obdario.avatarframe.bean;

import java.io.Serializable;

/**
 * 头像框支付列表
 */
public class AvatarFramePayListBean implements Serializable {

    /**
     * The adapter treats only "1" as the default option and highlights it; any other value, null
     * included, gets the plain style.
     */
    private String is_default;
    private String gold;
    private String title;
    private String sub_title;
    /**
     * An image source; a blank value hides the row's image view.
     */
    private String img;
    /**
     * Shown as the price text in the list row.
     */
    private String value;
    private String day;
    /**
     * An image source for the corner label; a blank value hides the label view.
     */
    private String corner_mark;


    public String getCorner_mark() {
        return corner_mark;
    }

    public String getDay() {
        return day;
    }

    public String getGold() {
        return gold;
    }

    public String getImg() {
        return img;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
