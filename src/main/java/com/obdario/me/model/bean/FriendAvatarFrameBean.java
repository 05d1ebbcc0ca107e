/*
 * Holds userId together with avatar_frame_image and avatar_frame_image_anim as three independent
 * strings, each null until set; nothing checks that either image value is present, and userId is
 * the only camelCase field, so a name-based mapper sees a different key style for it.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class FriendAvatarFrameBean implements Serializable {
    private String avatar_frame_image;
    private String avatar_frame_image_anim;
    private String userId;

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
