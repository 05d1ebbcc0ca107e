/*
 * Carries one user's profile and display data, all as strings: identity, gender and age, a
 * tuhao_honor value, xingguang level and icon, nobility and super_num levels, and two avatar frame
 * images. Getters and setters only store and return fields, and no value is checked or converted.
 */
package com.obdario.family.entity;

import java.io.Serializable;

/**
 * 家族族长信息
 */
public class PatriarchInfo implements Serializable {

    private String avatar = "";
    private String userid = "";
    private String nickname = "";
    private String gender = "";
    private String age = "";
    private String tuhao_honor = "";
    private String xingguang_level = "";
    private String xingguang_icon = "";
    /**
     * Unlike the fields around it, this one and avatar_frame_image_anim have no initializer, so a
     * fresh object returns null from their getters; callers need a null check before treating
     * either as text.
     */
    private String avatar_frame_image;
    private String avatar_frame_image_anim;//头像框gif
    private String nobility_level = "";
    private String super_num_level = "";


    public String getAvatar() {
        return avatar;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public String getXingguang_level() {
        return xingguang_level;
    }

    public String getXingguang_icon() {
        return xingguang_icon;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public void setXingguang_level(String xingguang_level) {
        this.xingguang_level = xingguang_level;
    }

    public void setXingguang_icon(String xingguang_icon) {
        this.xingguang_icon = xingguang_icon;
    }

    public String getNobility_level() {

        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getSuper_num_level() {
        return super_num_level;
    }

    public void setSuper_num_level(String super_num_level) {
        this.super_num_level = super_num_level;
    }

    public String getAvatar_frame_image_anim() {

        return avatar_frame_image_anim;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    /**
     * Joins the first eight fields in declaration order, each in single quotes, into one line;
     * avatar_frame_image, avatar_frame_image_anim, nobility_level and super_num_level are left
     * out. A fresh object gives PatriarchInfo{avatar='', userid='', ...}, and a field set to null
     * prints as 'null' through string concatenation.
     */
    @Override
    public String toString() {
        return "PatriarchInfo{" +
                "avatar='" + avatar + '\'' +
                ", userid='" + userid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", tuhao_honor='" + tuhao_honor + '\'' +
                ", xingguang_level='" + xingguang_level + '\'' +
                ", xingguang_icon='" + xingguang_icon + '\'' +
                '}';
    }
}
