/*
 * Holds one prompt as seven strings: content, accept and refuse button texts, a type, a source
 * room and user id (from_roomid, from_userid) and a userid. It only stores values. Nothing here
 * interprets type or checks that the ids are present, so each field is null until assigned and
 * callers must handle that.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class LiveAgainBean implements Serializable {

    private String accept_button;
    private String content;
    private String from_roomid;
    private String from_userid;
    private String refuse_button;
    private String type;
    private String userid;

    public String getAccept_button() {
        return accept_button;
    }

    public String getContent() {
        return content;
    }

    public String getFrom_roomid() {
        return from_roomid;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public String getRefuse_button() {
        return refuse_button;
    }

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public void setAccept_button(String accept_button) {
        this.accept_button = accept_button;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFrom_roomid(String from_roomid) {
        this.from_roomid = from_roomid;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public void setRefuse_button(String refuse_button) {
        this.refuse_button = refuse_button;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
