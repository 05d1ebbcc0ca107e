/*
 * Holds one list row as plain strings: left and right text with their backgrounds, a light value,
 * a color, an is_my flag, and from_* and to_* sets of id, avatar, name and click tag.
 * ThreeStoneBean.DataBean carries these rows in its list field, and only getters and setters touch
 * the fields.
 */
package com.obdario.threestone.model;

import java.io.Serializable;

public class ListBean implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM derives one from the fields; any field change
     * makes copies serialized before it unreadable.
     */
    private String left;
    private String bg_left;
    private String light;
    private String color;
    private String from_id;
    private String from_avatar;
    private String from_name;
    private String to_id;
    private String to_avatar;
    private String to_name;
    /**
     * Kept as a String like every field here, so a check on it must compare text, and a row never
     * given a value returns null.
     */
    private String is_my;
    private String from_click_tag;
    /**
     * The from_* and to_* groups are set independently; the bean never keeps an id, name, avatar
     * and click tag of one side consistent with each other.
     */
    private String to_click_tag;
    private String right;
    private String bg_right;

    public String getBg_left() {
        return bg_left;
    }

    public String getBg_right() {
        return bg_right;
    }

    public String getColor() {
        return color;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getFrom_click_tag() {
        return from_click_tag;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getFrom_name() {
        return from_name;
    }

    public String getIs_my() {
        return is_my;
    }

    public String getLeft() {
        return left;
    }

    public String getLight() {
        return light;
    }

    public String getRight() {
        return right;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public String getTo_click_tag() {
        return to_click_tag;
    }

    public String getTo_id() {
        return to_id;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setBg_left(String bg_left) {
        this.bg_left = bg_left;
    }

    public void setBg_right(String bg_right) {
        this.bg_right = bg_right;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public void setFrom_click_tag(String from_click_tag) {
        this.from_click_tag = from_click_tag;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public void setIs_my(String is_my) {
        this.is_my = is_my;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setLight(String light) {
        this.light = light;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }

    public void setTo_click_tag(String to_click_tag) {
        this.to_click_tag = to_click_tag;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }
}
