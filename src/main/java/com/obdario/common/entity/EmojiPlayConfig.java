package com.obdario.common.entity;

import java.io.Serializable;

/**
 * Holds one String flag per scene, chat, family and room, with int scene constants a caller can
 * use to decide which getter to read.
 */
public class EmojiPlayConfig implements Serializable {

    /**
     * No method here links these ints to the fields; mapping SCENE_CHAT to getChat_svga_enable and
     * so on is left to the caller.
     */
    public static final int SCENE_CHAT = 0; // 聊天场景
    public static final int SCENE_FAMILY = 1; // 家族聊天
    public static final int SCENE_ROOM = 2; // 房内聊天

    /**
     * Flags are Strings, not booleans, so how their text turns into on or off is decided outside
     * this class.
     */
    private String chat_svga_enable;
    private String family_svga_enable;
    private String room_svga_enable;

    public String getChat_svga_enable() {
        return chat_svga_enable;
    }

    public String getFamily_svga_enable() {
        return family_svga_enable;
    }

    public String getRoom_svga_enable() {
        return room_svga_enable;
    }

    public void setChat_svga_enable(String chat_svga_enable) {
        this.chat_svga_enable = chat_svga_enable;
    }

    public void setFamily_svga_enable(String family_svga_enable) {
        this.family_svga_enable = family_svga_enable;
    }

    public void setRoom_svga_enable(String room_svga_enable) {
        this.room_svga_enable = room_svga_enable;
    }
}
