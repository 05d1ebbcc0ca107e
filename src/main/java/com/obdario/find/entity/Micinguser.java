/*
 * Represents one user in a pairing, with identity, gift, win count, follow flag, pk value, room
 * and sound details, plus one local boolean for connection state. Every value is a plain stored
 * field with no validation or conversion. It is used twice inside PKDataEntity, once for each
 * side, and its toString is what that class prints for both.
 */
package com.obdario.find.entity;

import java.io.Serializable;

public class Micinguser implements Serializable {
    private String giftid;
    private String giftpic;
    private String nickname;
    private String userid;
    private String win_num;
    private String avatar;
    /**
     * The only text field with a default: it reads "0" until set, while every other text field
     * starts null.
     */
    private String xingguang_value = "0";
    private String is_follow;
    /**
     * Kept as text like win_num; nothing here parses it, so numeric comparison is left to the
     * caller.
     */
    private String pkvalue;
    private String room_id;

    public String getSound_status() {
        return sound_status;
    }

    public void setSound_status(String sound_status) {
        this.sound_status = sound_status;
    }

    /**
     * Declared after its accessors, which Java allows; it still starts null like the other text
     * fields.
     */
    private String sound_status;
    private String click_sound_toast;

    public String getClick_sound_toast() {
        return click_sound_toast;
    }

    public void setClick_sound_toast(String click_sound_toast) {
        this.click_sound_toast = click_sound_toast;
    }

    /**
     * A primitive boolean, so it reads false until setConnecting(true) is called.
     */
    private boolean isConnecting;

    public boolean isConnecting() {
        return isConnecting;
    }

    /**
     * Follows the JavaBean boolean naming pattern, isConnecting paired with setConnecting, so the
     * property is named connecting rather than isConnecting.
     */
    public void setConnecting(boolean connecting) {
        isConnecting = connecting;
    }

    public String getPkvalue() {
        return pkvalue;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGiftid() {
        return giftid;
    }

    public String getGiftpic() {
        return giftpic;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserid() {
        return userid;
    }

    public String getWin_num() {
        return win_num;
    }

    public String getXingguang_value() {
        return xingguang_value;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public void setGiftpic(String giftpic) {
        this.giftpic = giftpic;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setWin_num(String win_num) {
        this.win_num = win_num;
    }

    public void setXingguang_value(String xingguang_value) {
        this.xingguang_value = xingguang_value;
    }

    /**
     * Prints only userid, nickname, avatar and xingguang_value under the lowercase prefix
     * micinguser; gift, win, pk, room, sound, follow and connecting values are left out, and null
     * fields print as null.
     */
    @Override
    public String toString() {
        return "micinguser{" +
                "userid='" + userid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", xingguang_value='" + xingguang_value + '\'' +

                '}';
    }

}
