/*
 * Holds one user's profile fields as Serializable strings: id, nickname, gender, avatar, static
 * and animated avatar frames, and a tag. Gson fills each field from the JSON key matching its
 * name, and any key missing from the input leaves that field null.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * @Description : cp用户信息
 */
public class CpUserInfo implements Serializable {

    /**
     * userid
     */
    private String userid;
    /**
     * avatar_frame_image
     */
    private String avatar_frame_image;
    /**
     * avatar_frame_image_anim
     */
    private String avatar_frame_image_anim;
    /**
     * nickname
     */
    private String nickname;
    /**
     * gender
     */
    private String gender;
    /**
     * avatar
     */
    private String avatar;
    /**
     * tag
     */
    private String tag;

    /**
     * Getters return the stored string unchanged; no default is substituted for a null or empty
     * value.
     */
    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public String getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTag() {
        return tag;
    }

    public String getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Setters simply replace the field, so an instance can be edited after parsing, and the change
     * is seen by every holder of that same instance.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }
}
