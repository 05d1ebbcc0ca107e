/*
 * Serializable result of an approval to enter a chat room, carrying a status string, the room id
 * and a DialogButton in popo_info; every field is a plain value with a getter and setter and no
 * checks.
 */
package com.obdario.family.data.bean;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

/**
 * 同意进入聊天室bean
 */
public class AllowJoinRoomBean implements Serializable {
    private String status;
    private String roomid;
    private DialogButton popo_info;

    public DialogButton getPopo_info() {
        return popo_info;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getStatus() {
        return status;
    }

    public void setPopo_info(DialogButton popo_info) {
        this.popo_info = popo_info;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
