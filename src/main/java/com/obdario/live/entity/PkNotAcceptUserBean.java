/*
 * Holds one user row of plain String fields, namely id, nickname, avatar, icon, live flag, button
 * text and live_svga, with no logic, for the list that PkNotAcceptListResult wraps.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class PkNotAcceptUserBean implements Serializable {

    private String userid;
    /**
     * isliveing is held as text, so compare it with equals against the flag string rather than
     * treating it as a boolean.
     */
    private String isliveing;
    private String nickname;
    private String button_text;
    private String xingguang_icon;
    private String avatar;
    /**
     * Holds only a string; nothing in this class loads or checks it.
     */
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

    public String getXingguang_icon() {
        return xingguang_icon;
    }

    public void setXingguang_icon(String xingguang_icon) {
        this.xingguang_icon = xingguang_icon;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLive_svga() {
        return live_svga;
    }

    public void setLive_svga(String live_svga) {
        this.live_svga = live_svga;
    }
}
