/*
 * Serializable room member. Identity and profile fields are public, while decoration and level
 * fields are private with accessors. Levels and age are Strings, not numbers. honor,
 * nobility_level, super_num_level and xingguang_url have getters only, so they stay null unless
 * deserialization fills them.
 */
package com.obdario.chatroom.entity;

import com.obdario.live.entity.UserExt;

import java.io.Serializable;

public class ChatRoomMember implements Serializable {
    public String key;
    public UserExt userExt;
    public String userid;
    public String avatar;
    public String nickname;
    public String role;
    public String username;
    public String age;
    public String gender;
    /**
     * These four fields have both setters and getters, so code can assign decorations after
     * loading.
     */
    private String avatar_frame_image;

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }
    private String avatar_frame_image_anim;

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }
    private String ring_icon;

    public void setRing_icon(String ring_icon) {
        this.ring_icon = ring_icon;
    }
    private String xingguang_level;

    public void setXingguang_level(String xingguang_level) {
        this.xingguang_level = xingguang_level;
    }

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }
    /**
     * Wraps a level String; stays null until filled.
     */
    private Honor honor;

    public Honor getHonor() {
        return honor;
    }
    private String nobility_level;

    public String getNobility_level() {
        return nobility_level;
    }

    public String getRing_icon() {
        return ring_icon;
    }
    private String super_num_level;

    public String getSuper_num_level() {
        return super_num_level;
    }

    public String getXingguang_level() {
        return xingguang_level;
    }
    private String xingguang_url;

    public String getXingguang_url() {
        return xingguang_url;
    }
}
