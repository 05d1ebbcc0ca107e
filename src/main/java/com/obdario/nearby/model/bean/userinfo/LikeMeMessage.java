/*
 * Serializable pair of string values (num and toUserId) with a no-arg constructor and a
 * two-argument constructor that sets both fields.
 */
package com.obdario.nearby.model.bean.userinfo;

import java.io.Serializable;

public class LikeMeMessage implements Serializable {
    private String num;
    private String toUserId;

    /**
     * Leaves both fields null until the setters run.
     */
    public LikeMeMessage() {
    }

    public String getNum() {
        return this.num;
    }

    public String getToUserId() {
        return this.toUserId;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public LikeMeMessage(String num, String toUserId) {
        this.num = num;
        this.toUserId = toUserId;
    }
}
