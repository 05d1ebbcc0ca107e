/*
 * Holds a room flag and a tips string, each readable only through its getter.
 */
package com.obdario.chatroom.entity;

import java.io.Serializable;

public class RoomTipsData implements Serializable {
    private boolean roomid;

    public boolean getRoomid() {
        return roomid;
    }
    private String tips;

    public String getTips() {
        return tips;
    }
}
