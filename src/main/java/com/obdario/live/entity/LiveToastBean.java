/*
 * Holds one live toast message: the user ids involved, the toast text, an action string and an all
 * field. It also defines two string constants named for refused PK invitations.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class LiveToastBean implements Serializable{

    private String userid;

    /**
     * The all field is declared below these two accessors. Its position makes no difference to how
     * they work.
     */
    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    private String all;
    private String from_userid;
    private String toast;
    /**
     * action is a free string, and nothing in this class checks it against the TYPE_ constants
     * below.
     */
    private String action;
    //拒绝邀请pk
    public static final String TYPE_REFUSE_INVITE_PK = "refuse_invite_pk";
    //拒绝重新PK
    public static final String TYPE_REFUSE_RESTART_PK = "refuse_restart_pk";

    public String getAction() {
        return action;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public String getToast() {
        return toast;
    }

    public String getUserid() {
        return userid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
