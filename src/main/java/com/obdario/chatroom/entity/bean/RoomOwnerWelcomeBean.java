/*
 * Owner welcome data: msg and nickname text, a userid, and a room_id held as a boolean, all
 * read-only through getters.
 */
package com.obdario.chatroom.entity.bean;

import java.io.Serializable;

public class RoomOwnerWelcomeBean implements Serializable {
    private String msg;

    public String getMsg() {
        return msg;
    }
    private String nickname;

    public String getNickname() {
        return nickname;
    }
    private boolean room_id;

    public boolean getRoom_id() {
        return room_id;
    }
    private String userid;

    public String getUserid() {
        return userid;
    }
}
