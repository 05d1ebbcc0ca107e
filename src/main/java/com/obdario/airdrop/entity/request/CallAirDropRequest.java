/*
 * Serializable carrier for the parameters of one air drop call. AirDropListDialog fills it when
 * the user submits, from the checked gift level, gender limit and time option plus the source and
 * room id the caller set, then passes it to its submit listener.
 */
package com.obdario.airdrop.entity.request;

import java.io.Serializable;

/**
 * 请求空投参数
 */
public class CallAirDropRequest implements Serializable {

    /** source 1=家族空投 2=聊天室空投 3=直播间空投 */
    public static final String AIRDROP_SCENE_FAMILY = "1";
    public static final String AIRDROP_SCENE_CHATROOM = "2";
    public static final String AIRDROP_SCENE_LIVE = "3";

    /**
     * All five fields are plain strings with no validation. Any field whose setter is never called
     * stays null, for example when no option in a list is checked.
     */
    private String level;
    private String gender_limit;
    private String roomid;
    private String time_set;
    private String source;

    public String getGender_limit() {
        return gender_limit;
    }

    public String getLevel() {
        return level;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getSource() {
        return source;
    }

    public String getTime_set() {
        return time_set;
    }

    public void setGender_limit(String gender_limit) {
        this.gender_limit = gender_limit;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTime_set(String time_set) {
        this.time_set = time_set;
    }
}
