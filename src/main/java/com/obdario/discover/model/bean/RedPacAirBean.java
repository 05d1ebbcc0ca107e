/*
 * Holds one entry of DataBean's show_icon_list: a packet id, a room id, an airdrop icon switch and
 * two time values, all kept as Strings.
 */
package com.obdario.discover.model.bean;

import java.io.Serializable;

public class RedPacAirBean implements Serializable{
    private String packets_id;
    private String room_id;
    private String show_airdrop_icon;
    /**
     * Both show_time and time are raw Strings; no format or unit is parsed or checked here, so
     * callers must convert them.
     */
    private String show_time;
    private String time;

    public String getPackets_id() {
        return packets_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getShow_airdrop_icon() {
        return show_airdrop_icon;
    }

    public String getShow_time() {
        return show_time;
    }

    public String getTime() {
        return time;
    }

    public void setPackets_id(String packets_id) {
        this.packets_id = packets_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setShow_airdrop_icon(String show_airdrop_icon) {
        this.show_airdrop_icon = show_airdrop_icon;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
