/*
 * Holds one PK's opponent identity, timing, punishment state and follow state as plain fields with
 * no logic; a dialog description for the punishment state rides along as a DialogButton.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class PkPushBean implements Serializable {
    private String userid;
    private String nickname;
    private String avatar;

    /**
     * pk_time and end_pk_time are ints that default to 0, while every other time value here is a
     * String, so those need parsing before being compared with these.
     */
    private int pk_time;//pk时长

    private int end_pk_time;//本场结束pk的时长

    private String show_intercation;//是否展示惩罚提示。1展示

    private String intercation_status;//惩罚状态。1惩罚中，2未惩罚

    /**
     * Null unless set; check it before building a dialog, even when show_intercation asks for one.
     */
    private DialogButton intercation_dialog;//惩罚弹窗

    public String getPk_start_time() {
        return pk_start_time;
    }

    public void setPk_start_time(String pk_start_time) {
        this.pk_start_time = pk_start_time;
    }

    public String getPk_end_time() {
        return pk_end_time;
    }

    public void setPk_end_time(String pk_end_time) {
        this.pk_end_time = pk_end_time;
    }

    /**
     * The class does no parsing, so any comparison with pk_end_time or punishtime_end_time needs
     * both strings parsed first.
     */
    private String pk_start_time;//本场开始pk的时间

    private String pk_end_time;//本场结束pk的时间

    private String is_follow;//关注状态。0未关注，1已关注

    /**
     * Seconds stored as text; e.g. "12" must go through Integer.parseInt before use as a number,
     * and null or "" would make that call throw.
     */
    private String precision_time;//自Ta启播/联播成功到建立连接进入pk状态的时长，单位秒

    private String punishtime_end_time;//惩罚结束的时间

    public DialogButton getIntercation_dialog() {
        return intercation_dialog;
    }

    public void setIntercation_dialog(DialogButton intercation_dialog) {
        this.intercation_dialog = intercation_dialog;
    }

    public String getIntercation_status() {
        return intercation_status;
    }

    public void setIntercation_status(String intercation_status) {
        this.intercation_status = intercation_status;
    }

    public int getEnd_pk_time() {
        return end_pk_time;
    }

    public void setEnd_pk_time(int end_pk_time) {
        this.end_pk_time = end_pk_time;
    }

    public String getShow_intercation() {
        return show_intercation;
    }

    public void setShow_intercation(String show_intercation) {
        this.show_intercation = show_intercation;
    }

    public String getPunishtime_end_time() {
        return punishtime_end_time;
    }

    public void setPunishtime_end_time(String punishtime_end_time) {
        this.punishtime_end_time = punishtime_end_time;
    }

    public String getPrecision_time() {
        return precision_time;
    }

    public void setPrecision_time(String precision_time) {
        this.precision_time = precision_time;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPk_time() {
        return pk_time;
    }

    public void setPk_time(int pk_time) {
        this.pk_time = pk_time;
    }
}
