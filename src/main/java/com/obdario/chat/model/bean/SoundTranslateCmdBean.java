/*
 * A serializable command record carrying a message id, its content, a room id, a status, the
 * target user and the sending user. The status is kept as text and is meant to be compared against
 * the two constants declared at the top of the class.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

public class SoundTranslateCmdBean implements Serializable {
    /**
     * 不成功
     */
    public static final String STATUS_ERROR="0";
    /**
     * 成功
     */
    public static final String STATUS_SUCCESS="1";

    private String mid;
    private String msg_content;
    private String roomid;
    /**
     * Status is a String, so test it with STATUS_SUCCESS.equals(status) rather than ==; any other
     * value, including null, matches neither constant.
     */
    private String status;
    private String to_userid;
    private String userid;

    public String getMid() { return mid; }

    public void setMid(String mid) { this.mid = mid; }

    public String getMsg_content() { return msg_content; }

    public void setMsg_content(String msg_content) { this.msg_content = msg_content; }

    public String getRoomid() { return roomid; }

    public void setRoomid(String roomid) { this.roomid = roomid; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getTo_userid() { return to_userid; }

    public void setTo_userid(String to_userid) { this.to_userid = to_userid; }

    public String getUserid() { return userid; }

    public void setUserid(String userid) { this.userid = userid; }
}
