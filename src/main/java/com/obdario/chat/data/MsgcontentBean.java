/*
 * Serializable payload of one chat message: text, ids, type, location, file length, nickname and
 * read state, plus a nested ConnectBean for call details and a UserExt for extra user data. It
 * holds state only, and every method is a plain getter or setter.
 */
package com.obdario.chat.data;

import com.obdario.live.entity.UserExt;

import java.io.Serializable;

public class MsgcontentBean implements Serializable{
    /**
     * Lat, Lon, Message, MsgID and MsgType begin with a capital letter, and Java serialization
     * keys fields by exact name, so renaming one changes the serialized form; the coordinates are
     * text and must be parsed before any numeric use.
     */
    private String Lat;
    private String Lon;
    private String Message;
    private String MsgID;
    private String MsgType;
    private String accostText;
    private String cmd;
    /**
     * Call details such as state, type and caller live in this nested bean, which is null when the
     * message carries none.
     */
    private ConnectBean data;
    private String filelength;
    private String is_chatters;
    /**
     * The only primitive field, so it reads as 0 until set rather than null; it is an int while
     * is_chatters is a String.
     */
    private int is_read;
    private String nickname;
    private UserExt userExt;

    public String getAccostText() {
        return this.accostText;
    }

    public String getCmd() {
        return this.cmd;
    }

    public ConnectBean getData() {
        return this.data;
    }

    public String getFilelength() {
        return this.filelength;
    }

    public String getIs_chatters() {
        return this.is_chatters;
    }

    public int getIs_read() {
        return this.is_read;
    }

    public String getLat() {
        return this.Lat;
    }

    public String getLon() {
        return this.Lon;
    }

    public String getMessage() {
        return this.Message;
    }

    public String getMsgID() {
        return this.MsgID;
    }

    public String getMsgType() {
        return this.MsgType;
    }

    public String getNickname() {
        return this.nickname;
    }

    public UserExt getUserExt() {
        return this.userExt;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setData(ConnectBean data) {
        this.data = data;
    }

    public void setFilelength(String filelength) {
        this.filelength = filelength;
    }

    public void setIs_chatters(String is_chatters) {
        this.is_chatters = is_chatters;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setLat(String lat) {
        this.Lat = lat;
    }

    public void setLon(String lon) {
        this.Lon = lon;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public void setMsgID(String msgID) {
        this.MsgID = msgID;
    }

    public void setMsgType(String msgType) {
        this.MsgType = msgType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }
}
