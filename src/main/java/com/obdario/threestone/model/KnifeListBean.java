/*
 * Holds one knife entry as plain string fields with getters and setters and no logic;
 * ThreeStoneInitBean carries a list of these in knife_list.
 */
package com.obdario.threestone.model;

import java.io.Serializable;

/**
 * @Description 刀
 */
public class KnifeListBean implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape; adding,
     * removing or renaming a field makes copies serialized before the change unreadable.
     */
    private String type;
    /**
     * Every field is a String, including values named like amounts or flags such as gold and
     * is_default; nothing is parsed here, so callers must convert them and allow for null when a
     * field was never set.
     */
    private String gold;
    private String gold_text;
    private String text;
    private String image;
    private String image_light;
    private String left;
    private String right;
    private String color;
    private String bg_left;
    private String bg_right;
    private String popup_tips;
    private String is_default;
    private String bg_svga;

    public String getBg_left() {
        return bg_left;
    }

    public String getBg_right() {
        return bg_right;
    }

    public String getBg_svga() {
        return bg_svga;
    }

    public String getColor() {
        return color;
    }

    public String getGold() {
        return gold;
    }

    public String getGold_text() {
        return gold_text;
    }

    public String getImage() {
        return image;
    }

    public String getImage_light() {
        return image_light;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getLeft() {
        return left;
    }

    public String getPopup_tips() {
        return popup_tips;
    }

    public String getRight() {
        return right;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public void setBg_left(String bg_left) {
        this.bg_left = bg_left;
    }

    public void setBg_right(String bg_right) {
        this.bg_right = bg_right;
    }

    public void setBg_svga(String bg_svga) {
        this.bg_svga = bg_svga;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setGold_text(String gold_text) {
        this.gold_text = gold_text;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_light(String image_light) {
        this.image_light = image_light;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setPopup_tips(String popup_tips) {
        this.popup_tips = popup_tips;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
