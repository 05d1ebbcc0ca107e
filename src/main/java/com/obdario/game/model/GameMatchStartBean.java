/*
 * Carries the values for a started match as nine String fields with plain getters and setters;
 * there is no validation, and unset fields read back as null.
 */
package com.obdario.game.model;

import java.io.Serializable;

/**
 * Serializable so an instance can go into a Bundle or Intent extra; all fields are Strings, which
 * serialize directly.
 */
public class GameMatchStartBean implements Serializable {
    private String call_desc;
    private String game_id;
    private String gametype;
    private String msg_id;
    /**
     * The other_ fields are stored independently of call_desc and show_call; nothing in this class
     * keeps a pair in step.
     */
    private String other_call_desc;
    private String other_show_call;
    private String roomcode;
    /**
     * show_call is text, not a boolean, so whoever reads it must compare the flag value as a
     * string.
     */
    private String show_call;
    private String userid;

    public String getCall_desc() {
        return call_desc;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGametype() {
        return gametype;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getOther_call_desc() {
        return other_call_desc;
    }

    public String getOther_show_call() {
        return other_show_call;
    }

    public String getRoomcode() {
        return roomcode;
    }

    public String getShow_call() {
        return show_call;
    }

    public String getUserid() {
        return userid;
    }

    public void setCall_desc(String call_desc) {
        this.call_desc = call_desc;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGametype(String gametype) {
        this.gametype = gametype;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setOther_call_desc(String other_call_desc) {
        this.other_call_desc = other_call_desc;
    }

    public void setOther_show_call(String other_show_call) {
        this.other_show_call = other_show_call;
    }

    public void setRoomcode(String roomcode) {
        this.roomcode = roomcode;
    }

    public void setShow_call(String show_call) {
        this.show_call = show_call;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
