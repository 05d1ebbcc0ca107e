/*
 * Holds one user entry of a list as plain mutable properties, read and written through matching
 * getters and setters with no checks or conversion. Every value but one is kept as a String, so
 * numeric-looking ones such as age or signsoundtime must be parsed by callers. Any field that is
 * never set stays null. The boolean isPlaying is the only non-String state and starts false.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpUserListData implements Serializable{
    private String age;
    private String avatar;
    private String friendly;
    private String gender;
    /**
     * Despite the is-prefix this is a String, not a boolean; getIsfollowed returns whatever text
     * was set, or null.
     */
    private String isfollowed;
    private String nickname;
    private String remark;
    private String signsound;
    private String signsoundtime;
    private String tag;
    private String userid;
    private String toast;
    /**
     * Defaults to false and is exposed as the bean property "playing" through isPlaying() and
     * setPlaying(), unlike the String fields, whose accessors follow their own names.
     */
    private boolean isPlaying;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFriendly() {
        return friendly;
    }

    public String getGender() {
        return gender;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }

    public String getSignsound() {
        return signsound;
    }

    public String getSignsoundtime() {
        return signsoundtime;
    }

    public String getTag() {
        return tag;
    }

    public String getToast() {
        return toast;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public void setSignsoundtime(String signsoundtime) {
        this.signsoundtime = signsoundtime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
