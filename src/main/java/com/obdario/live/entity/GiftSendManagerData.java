/*
 * Gathers what one gift send needs: the Gift, the receiver's id, avatar and nickname, a count, a
 * role, a room id, a repeat-click count and a blind-box flag. The fields are plain and unchecked.
 * giftNum is text while multiClickGiftNum is an int, and neither is derived from the other here.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.Gift;

import java.io.Serializable;

public class GiftSendManagerData implements Serializable {
    private Gift mGift;
    private String receiverUid;
    private String receiverAvatar;
    private String receiverNickname;
    private String giftNum;
    private String role;
    private String roomId;
    /**
     * Defaults to 0. Per its note, it counts repeated taps on a gift and is distinct from giftNum,
     * the quantity actually sent.
     */
    private int multiClickGiftNum; //多次点击某礼物的次数（并非本次礼物的送出数量）
    /**
     * Starts false. It is read through isFromBlindBox() and written through setFromBlindBox(),
     * whose name drops the is prefix.
     */
    private boolean isFromBlindBox = false; //是否来自盲盒

    public String getGiftNum() {
        return giftNum;
    }

    public int getMultiClickGiftNum() {
        return multiClickGiftNum;
    }

    public String getReceiverAvatar() {
        return receiverAvatar;
    }

    public String getReceiverNickname() {
        return receiverNickname;
    }

    public String getReceiverUid() {
        return receiverUid;
    }

    public String getRole() {
        return role;
    }

    public String getRoomId() {
        return roomId;
    }

    public Gift getmGift() {
        return mGift;
    }

    public boolean isFromBlindBox() {
        return isFromBlindBox;
    }

    public void setFromBlindBox(boolean fromBlindBox) {
        isFromBlindBox = fromBlindBox;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public void setMultiClickGiftNum(int multiClickGiftNum) {
        this.multiClickGiftNum = multiClickGiftNum;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    public void setReceiverNickname(String receiverNickname) {
        this.receiverNickname = receiverNickname;
    }

    public void setReceiverUid(String receiverUid) {
        this.receiverUid = receiverUid;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setmGift(Gift mGift) {
        this.mGift = mGift;
    }
}
