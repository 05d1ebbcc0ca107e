/*
 * Holds four strings keyed to one user by userid: a friendly value, a separate friendly value for
 * the message list, and a red-heart show value for the message list. All four are strings, so they
 * are parsed or compared as text, and each stays null until set.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class FriendlyBean implements Serializable {
    private String friendly;
    private String msglist_friendly;
    private String msglist_redheart_show;
    private String userid;

    public String getFriendly() {
        return this.friendly;
    }

    public String getMsglist_friendly() {
        return this.msglist_friendly;
    }

    public String getMsglist_redheart_show() {
        return this.msglist_redheart_show;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public void setMsglist_friendly(String msglist_friendly) {
        this.msglist_friendly = msglist_friendly;
    }

    public void setMsglist_redheart_show(String msglist_redheart_show) {
        this.msglist_redheart_show = msglist_redheart_show;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
