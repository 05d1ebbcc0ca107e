/*
 * Serializable bundle of a chat partner's avatar, nickname, remark, disturb and friend status and
 * user id. Every field is a String that starts as null, and the accessors store and return values
 * unchanged, so any status values are interpreted by the caller.
 */
package com.obdario.chat.data.bean;

import java.io.Serializable;

public class ChatSettingIntentBean implements Serializable {

    private String avatar;
    private String nickname;
    private String remark;
    /**
     * Both status fields are plain Strings; this class defines no allowed values and performs no
     * checks on them.
     */
    private String disturb_status;
    private String friend_status;
    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDisturb_status() {
        return disturb_status;
    }

    public void setDisturb_status(String disturb_status) {
        this.disturb_status = disturb_status;
    }

    public String getFriend_status() {
        return friend_status;
    }

    public void setFriend_status(String friend_status) {
        this.friend_status = friend_status;
    }
}
