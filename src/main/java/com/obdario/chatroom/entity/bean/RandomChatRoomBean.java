/*
 * Identifies a room by room_id and type, both strings readable only through getters.
 */
package com.obdario.chatroom.entity.bean;

import java.io.Serializable;

public class RandomChatRoomBean implements Serializable {
    private String room_id;

    public String getRoom_id() {
        return room_id;
    }
    private String type;

    public String getType() {
        return type;
    }
}
