/*
 * Holds everything for a level dialog as data only: thirteen Strings and a list of
 * CpLevelRewardListBean rewards. The Strings cover two avatars, a top image, titles, the level, a
 * button title and tag, and five animation values. Getters return the stored references unchanged,
 * and any field never set reads as null.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no declared serialVersionUID, the serialized form is bound to this exact field list, so any
 * field change makes older serialized copies unreadable.
 */
public class CpLevelDialogBean implements Serializable {

    private String my_avatar;
    private String other_avatar;
    private String top_image;
    private String title;
    private String reward_title;
    private String level;
    private String button_title;
    /**
     * button_tag is stored beside button_title but independently. Setting one never sets the
     * other, so each must be filled.
     */
    private String button_tag;
    /**
     * The five animation fields are separate Strings with no link between them, so a consumer must
     * cope with any subset being null or empty.
     */
    private String back_animation;
    private String tie_animation;
    private String star_animation;
    private String heart_animation;
    private String title_animation;
    /**
     * The getter returns this List itself, not a copy. Edits through it reach every holder of this
     * bean, and a null list must be checked before iterating.
     */
    private List<CpLevelRewardListBean> reward_list;

    public String getMy_avatar() {
        return my_avatar;
    }

    public String getOther_avatar() {
        return other_avatar;
    }

    public String getTop_image() {
        return top_image;
    }

    public String getTitle() {
        return title;
    }

    public String getReward_title() {
        return reward_title;
    }

    public String getLevel() {
        return level;
    }

    public String getButton_title() {
        return button_title;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public String getBack_animation() {
        return back_animation;
    }

    public String getTie_animation() {
        return tie_animation;
    }

    public String getStar_animation() {
        return star_animation;
    }

    public String getHeart_animation() {
        return heart_animation;
    }

    public String getTitle_animation() {
        return title_animation;
    }

    public List<CpLevelRewardListBean> getReward_list() {
        return reward_list;
    }

    public void setMy_avatar(String my_avatar) {
        this.my_avatar = my_avatar;
    }

    public void setOther_avatar(String other_avatar) {
        this.other_avatar = other_avatar;
    }

    public void setTop_image(String top_image) {
        this.top_image = top_image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReward_title(String reward_title) {
        this.reward_title = reward_title;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setButton_title(String button_title) {
        this.button_title = button_title;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public void setBack_animation(String back_animation) {
        this.back_animation = back_animation;
    }

    public void setTie_animation(String tie_animation) {
        this.tie_animation = tie_animation;
    }

    public void setStar_animation(String star_animation) {
        this.star_animation = star_animation;
    }

    public void setHeart_animation(String heart_animation) {
        this.heart_animation = heart_animation;
    }

    public void setTitle_animation(String title_animation) {
        this.title_animation = title_animation;
    }

    public void setReward_list(List<CpLevelRewardListBean> reward_list) {
        this.reward_list = reward_list;
    }

}
