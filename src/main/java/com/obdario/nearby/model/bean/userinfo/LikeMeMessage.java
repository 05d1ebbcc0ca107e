package com.obdario.nearby.model.bean.userinfo;

import java.io.Serializable;

/**
 * Serializable pair of a count and a target user id. Both stay null when built with the
 * no-argument constructor.
 */
public class LikeMeMessage implements Serializable {
    private String num;
    private String toUserId;

    public LikeMeMessage() {
    }

    public String getNum() {
        return this.num;
    }

    public String getToUserId() {
        return this.toUserId;
    }

    public void setNum(String str) {
        this.num = str;
    }

    public void setToUserId(String str) {
        this.toUserId = str;
    }

    /**
     * Takes the count first and the user id second; swapping the arguments compiles but mixes up
     * the fields.
     */
    public LikeMeMessage(String str, String str2) {
        this.num = str;
        this.toUserId = str2;
    }
}
