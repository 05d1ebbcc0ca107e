/*
 * Carries one change to a recent-contact entry, keyed by userid and tagged with one of the
 * UPDATE_* type codes. Each constructor fills userid and type plus only the fields its arguments
 * name. The rest keep Java defaults: state and newNum read 0, and message and recentMessage read
 * null until set. The type code is stored as given and is not checked against which fields were
 * filled, so readers should switch on getType() and read only the fields that code implies.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * 描述：最近联系人更新
 */
public class RecentmessageUpdate implements Serializable {
    /**
     * Codes for the type field. No constructor takes newNum, so an UPDATE_NEWNUM update needs
     * setNewNum after it is built.
     */
    public static final int UPDATE_STATE = 1;
    public static final int UPDATE_RECENTMESSAGE = 2;
    public static final int UPDATE_STATE_AND_MESSAGE = 3;
    public static final int UPDATE_NEWNUM = 4;
    public static final int UPDATE_MESSAGE = 5;
    private String userid;
    private int type;
    private int state;//在线状态
    private String message;//内容
    private int newNum;//未读数量
    private RecentMessage recentMessage;


    public RecentmessageUpdate(String userid, int type) {
        this.userid = userid;
        this.type = type;
    }

    /**
     * A bare null as the third argument matches both this constructor and the RecentMessage one,
     * so such a call will not compile without a cast.
     */
    public RecentmessageUpdate(String userid, int type, String message) {
        this.userid = userid;
        this.type = type;
        this.message = message;
    }

    public RecentmessageUpdate(String userid, int type, int state) {
        this.userid = userid;
        this.type = type;
        this.state = state;
    }

    public RecentmessageUpdate(String userid, int type, int state,String message) {
        this.userid = userid;
        this.type = type;
        this.state = state;
        this.message = message;
    }

    public RecentmessageUpdate(String userid, int type, RecentMessage recentMessage) {
        this.userid = userid;
        this.type = type;
        this.recentMessage = recentMessage;
    }

    public String getMessage() {
        return message;
    }

    public int getNewNum() {
        return newNum;
    }

    public RecentMessage getRecentMessage() {
        return recentMessage;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public void setRecentMessage(RecentMessage recentMessage) {
        this.recentMessage = recentMessage;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
