/*
 * Records, as three separate Strings, whether red packets are on for private chat, chat rooms and
 * live rooms. Values are stored as given, with no parsing into flags, and null means the value was
 * never set.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * 私聊、聊天室、直播间的红包开启状态
 */
public class RedPacketOpenBean implements Serializable{

    private String chat_red_packet;
    private String chat_room_red_packet;
    private String live_red_packet;

    public String getChat_red_packet() {
        return chat_red_packet;
    }

    public String getChat_room_red_packet() {
        return chat_room_red_packet;
    }

    public String getLive_red_packet() {
        return live_red_packet;
    }

    public void setChat_red_packet(String chat_red_packet) {
        this.chat_red_packet = chat_red_packet;
    }

    public void setChat_room_red_packet(String chat_room_red_packet) {
        this.chat_room_red_packet = chat_room_red_packet;
    }

    public void setLive_red_packet(String live_red_packet) {
        this.live_red_packet = live_red_packet;
    }
}
