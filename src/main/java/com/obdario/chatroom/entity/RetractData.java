/*
 * Identifies a message by message_id and roomid, both settable. It also holds two read-only tip
 * texts, tips and self_tips, which stay null unless deserialization fills them.
 */
package com.obdario.chatroom.entity;

import java.io.Serializable;

public class RetractData implements Serializable {
    private String message_id;

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }
    private String roomid;

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getMessage_id() {
        return message_id;
    }

    public String getRoomid() {
        return roomid;
    }
    private String self_tips;

    public String getSelf_tips() {
        return self_tips;
    }
    private String tips;

    public String getTips() {
        return tips;
    }
}
