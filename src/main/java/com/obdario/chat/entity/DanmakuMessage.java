/*
 * Carries one danmaku entry: sender id, nickname, room id, message text and the sender's UserExt,
 * all null until set.
 */
package com.obdario.chat.entity;

import com.obdario.live.entity.UserExt;

import java.io.Serializable;

/**
 * No explicit serialVersionUID, so the runtime derives one from the class structure.
 */
public class DanmakuMessage implements Serializable{
    private String      fromUserid;
    private String      nickname;
    /**
     * Written out with the entry, so serializing it succeeds only when the UserExt instance is
     * serializable too.
     */
    private UserExt userExt;
    /**
     * 房间ID
     */
    private String      roomID;
    private String      Message;

    public String getFromUserid() {
        return fromUserid;
    }

    public String getMessage() {
        return Message;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRoomID() {
        return roomID;
    }

    public UserExt getUserExt() {
        return userExt;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }
}
