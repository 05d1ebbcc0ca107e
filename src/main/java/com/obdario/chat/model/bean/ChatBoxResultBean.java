/*
 * Holds eight values of a chat box result: box and message ids, a message text, two user ids and
 * two int counters. They are set and read through plain accessors with no logic.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

public class ChatBoxResultBean implements Serializable {
    private String boxid;
    private String message;
    /**
     * msg_id and new_msgid are separate fields, and nothing here relates or compares them.
     */
    private String msg_id;
    private String new_msgid;
    /**
     * num_from and num_to are ints, so they default to 0 when never set, while the String fields
     * default to null; a 0 here cannot be told apart from a missing value.
     */
    private int num_from;
    private int num_to;
    private String userid_from;
    private String userid_to;

    public String getBoxid() {
        return boxid;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getNew_msgid() {
        return new_msgid;
    }

    public int getNum_from() {
        return num_from;
    }

    public int getNum_to() {
        return num_to;
    }

    public String getUserid_from() {
        return userid_from;
    }

    public String getUserid_to() {
        return userid_to;
    }

    public void setBoxid(String boxid) {
        this.boxid = boxid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setNew_msgid(String new_msgid) {
        this.new_msgid = new_msgid;
    }

    public void setNum_from(int num_from) {
        this.num_from = num_from;
    }

    public void setNum_to(int num_to) {
        this.num_to = num_to;
    }

    public void setUserid_from(String userid_from) {
        this.userid_from = userid_from;
    }

    public void setUserid_to(String userid_to) {
        this.userid_to = userid_to;
    }
}
