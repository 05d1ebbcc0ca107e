/*
 * Serializable pair of CP users, where my and to each carry the avatar, frame images, gender,
 * nickname and user ID of one side. The outer class only holds the two references, and either can
 * be null until it is set.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * @ClassName CpAchieveUserBean
 * @PackageName com.obdario.cp.bean
 * @Description CP用户
 */
public class CpAchieveUserBean implements Serializable {

    /**
     * One side of the pair, stored as a separate object of the nested type CpAchieveUser.
     */
    private CpAchieveUser my;
    private CpAchieveUser to;

    public CpAchieveUser getMy() {
        return my;
    }

    public CpAchieveUser getTo() {
        return to;
    }

    public void setMy(CpAchieveUser my) {
        this.my = my;
    }

    public void setTo(CpAchieveUser to) {
        this.to = to;
    }

    /**
     * Nested and static, so it can be created and serialized without an outer CpAchieveUserBean
     * instance.
     */
    public static class CpAchieveUser implements Serializable{

        private String avatar;
        private String avatar_frame_image;
        /**
         * Kept separate from avatar_frame_image, so a user can have both a static and an animated
         * frame value.
         */
        private String avatar_frame_image_anim;
        /**
         * Gender is stored as a string and is not checked against any set of values here.
         */
        private String gender;
        private String nickname;
        private String userid;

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

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
