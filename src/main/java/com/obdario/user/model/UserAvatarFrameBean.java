/*
 * A plain serializable holder for the frame a user wears, with a getter and setter for each image
 * address; both start null, and nothing here checks that either is present.
 */
package com.obdario.user.model;

import java.io.Serializable;

/**
 * 用户佩戴的头像框（avatar_frame）：静态图与动图地址。
 */
public class UserAvatarFrameBean implements Serializable {

    private String avatar_frame_image;
    private String avatar_frame_image_anim;

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }
}
