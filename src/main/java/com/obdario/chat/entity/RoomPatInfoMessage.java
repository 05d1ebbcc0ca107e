/*
 * Wraps a PatInfoMessage together with the room and the target user it belongs to. All three
 * fields are filled through the no-argument constructor plus setters.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class RoomPatInfoMessage implements Serializable {
    private String to_user_id;
    private String roomid;
    private PatInfoMessage infoMessage;
    
    /**
     * Declared explicitly but empty, so a new instance starts with all three fields null.
     */
    public RoomPatInfoMessage(){
        
    }

    public PatInfoMessage getInfoMessage() {
        return infoMessage;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setInfoMessage(PatInfoMessage infoMessage) {
        this.infoMessage = infoMessage;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }
    
}
