/*
 * Holds one row of a PK record list as plain String fields: the other user's id, name, avatar,
 * level icon, room, live flag, follow state, button text and tag, and the round's length.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class PkRecordBean implements Serializable {
    private String userid;
    private String isliveing;
    private String nickname;
    private String button_text;
    /**
     * Unlike the int pk_time in PkPushBean, this one is a String, so values from the two classes
     * cannot be compared directly.
     */
    private String pk_time;//本场pk时长
    private String avatar;
    private String roomid;
    private String icon;//等级icon
    /**
     * Paired with button_text as code and label; the two are set separately, so a caller changing
     * one must set the other to match.
     */
    private String button_tag;//按钮状态
    /**
     * Holds "1" or "0" as text, so a null left by an unset value is neither state and needs its
     * own branch.
     */
    private String isfriend;//关注状态。1已关注，0未关注
    private String live_svga;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIsliveing() {
        return isliveing;
    }

    public void setIsliveing(String isliveing) {
        this.isliveing = isliveing;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getPk_time() {
        return pk_time;
    }

    public void setPk_time(String pk_time) {
        this.pk_time = pk_time;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public String getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(String isfriend) {
        this.isfriend = isfriend;
    }

    public String getLive_svga() {
        return live_svga;
    }

    public void setLive_svga(String live_svga) {
        this.live_svga = live_svga;
    }
}
