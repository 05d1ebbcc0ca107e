/*
 * Describes one entry of a message list: sender id, message id and type, message text, time, read
 * flag, top flag, new_num, friendly and file length, plus nested history message, user extension
 * and user info objects. Every scalar is stored as a String with no parsing or defaults, so any
 * numeric or boolean conversion, including handling of null or malformed text, falls to the
 * caller. The class has only getters and setters, and the nested objects are stored by reference.
 */
package com.obdario.chat.entity;

import com.obdario.chat.data.HistoryMsgBean;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;

public class MsgListBean implements Serializable {
    private String fileLength;
    private String flag_top;
    private String friendly;
    private String fromid;
    /**
     * Read state is kept as text, so there is no boolean form here; whatever string was set is
     * returned unchanged.
     */
    private String is_read;
    private String message;
    /**
     * The msg object and the message string are set separately, so they can disagree or one can be
     * null while the other is filled.
     */
    private HistoryMsgBean msg;
    private String msgid;
    private String msgtype;
    /**
     * Stored as text, so a value such as "3" must be parsed by the reader, and a null or
     * non-numeric value passes through unchecked.
     */
    private String new_num;
    private String time;
    /**
     * The user objects are kept by reference; an edit to the UserInfo passed to setUserinfo shows
     * through getUserinfo.
     */
    private UserExt userExt;
    private UserInfo userinfo;

    public String getFileLength() {
        return fileLength;
    }

    public String getFlag_top() {
        return flag_top;
    }

    public String getFriendly() {
        return friendly;
    }

    public String getFromid() {
        return fromid;
    }

    public String getIs_read() {
        return is_read;
    }

    public String getMessage() {
        return message;
    }

    public HistoryMsgBean getMsg() {
        return msg;
    }

    public String getMsgid() {
        return msgid;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public String getNew_num() {
        return new_num;
    }

    public String getTime() {
        return time;
    }

    public UserExt getUserExt() {
        return userExt;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setFileLength(String fileLength) {
        this.fileLength = fileLength;
    }

    public void setFlag_top(String flag_top) {
        this.flag_top = flag_top;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(HistoryMsgBean msg) {
        this.msg = msg;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public void setNew_num(String new_num) {
        this.new_num = new_num;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
