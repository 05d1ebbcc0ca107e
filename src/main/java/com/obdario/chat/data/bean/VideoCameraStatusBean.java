/*
 * Serializable pair of a camera status and the room id it applies to, both strings stored without
 * checks.
 */
package com.obdario.chat.data.bean;

import java.io.Serializable;

/**
 * 视频摄像头状态实体类
 */
public class VideoCameraStatusBean implements Serializable {

    /**
     * Plain text, so callers compare it against their own values.
     */
    private String camera_status;
    private String room_id;

    public String getCamera_status() {
        return camera_status;
    }

    public void setCamera_status(String camera_status) {
        this.camera_status = camera_status;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
}
