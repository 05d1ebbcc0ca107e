/*
 * Serializable user profile extending BaseBean, with nickname, avatar, user id, gender, an
 * is_angel flag and a registration time. The string fields start as empty strings, so they read as
 * "" rather than null until they are set.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

public class MsUserInfoBean extends BaseBean implements Serializable {
    /**
     * Protected so that subclasses can read and write nickname, avatar and userid directly.
     */
    protected String nickname = "";
    protected String avatar = "";
    protected String userid = "";
    /**
     * A primitive long, so it reads as 0 when the source gives no value.
     */
    private long registertime;
    private String gender = "";
    private String is_angel = "";
    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getIs_angel() {
        return is_angel;
    }

    public String getNickname() {
        return nickname;
    }

    public long getRegistertime() {
        return registertime;
    }

    public String getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIs_angel(String is_angel) {
        this.is_angel = is_angel;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRegistertime(long registertime) {
        this.registertime = registertime;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
