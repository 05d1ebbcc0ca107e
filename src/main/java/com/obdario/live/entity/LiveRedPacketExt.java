/*
 * Carries a red packet message's avatar, text, nickname and two ints as public fields with direct
 * access and no accessors; text and nickname start as "" and the ints as 0.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class LiveRedPacketExt implements Serializable {
    private static final long serialVersionUID = 611889765683588553L;
    public String avatar;
    public String text = "";
    public String nickname = "";
    public int num = 0;
    public int type = 0;

    @Override
    public String toString() {
        // avatar is printed without quotes, unlike text and nickname.
        return "LiveRedPacketExt{" +
                "avatar=" + avatar +
                ", text='" + text + '\'' +
                ", nickname='" + nickname + '\'' +
                ", num=" + num +
                ", type=" + type +
                '}';
    }
}
