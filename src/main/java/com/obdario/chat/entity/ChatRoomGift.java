/*
 * Groups a Gift with its count, which is kept as a string, and a list of strings held in the
 * capitalised Forward field. All are serializable and null until set.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class ChatRoomGift implements Serializable {
    private List<String> Forward;
    private Gift               gift;
    private String      giftNum;


    public List<String> getForward() {
        return Forward;
    }

    public Gift getGift() {
        return gift;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setForward(List<String> forward) {
        Forward = forward;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }
}
