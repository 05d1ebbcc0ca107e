/*
 * Flags for the marks the room shows, read through getters with no setters. Every field is an int,
 * so a flag that was never set stays 0 and therefore falls under the hidden case.
 */
package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * 房间里各类标识是否显示：0 不显示，非 0 显示；red_nobility_level 为昵称标红的贵族等级。
 */
public class ShowIcon implements Serializable {
    private int accost;
    private int family;
    private int mingren;
    private int nickname_red;
    private int nobility;
    /**
     * Unlike the other fields, this is a level rather than a show or hide switch, so a zero-or-not
     * test does not apply to it.
     */
    private int red_nobility_level;
    private int super_num;
    private int boy_charm;
    private int boy_tuhao;
    private int girl_charm;
    private int girl_tuhao;

    public int getAccost() {
        return accost;
    }

    public int getFamily() {
        return family;
    }

    public int getMingren() {
        return mingren;
    }

    public int getNickname_red() {
        return nickname_red;
    }

    public int getNobility() {
        return nobility;
    }

    public int getRed_nobility_level() {
        return red_nobility_level;
    }

    public int getSuper_num() {
        return super_num;
    }

    public int getBoy_charm() {
        return boy_charm;
    }

    public int getBoy_tuhao() {
        return boy_tuhao;
    }

    public int getGirl_charm() {
        return girl_charm;
    }

    public int getGirl_tuhao() {
        return girl_tuhao;
    }
}
