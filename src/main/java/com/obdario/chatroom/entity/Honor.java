/*
 * Single level String reached through ChatRoomMember.getHonor.
 */
package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * 财富（荣誉）等级。
 */
public class Honor implements Serializable {
    private String level;

    public String getLevel() {
        return level;
    }
}
