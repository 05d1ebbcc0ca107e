/*
 * Holds a message id and a SuperNumberMessage and is the type of SuperNumberDoPayResult's message
 * field; it extends no base class and stores values without checks.
 */
package com.obdario.me.model.result;

import com.obdario.chat.entity.SuperNumberMessage;

import java.io.Serializable;

public class SuperNumberPayMessageResult implements Serializable {

    private String msgid;
    private SuperNumberMessage super_number;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public SuperNumberMessage getSuper_number() {
        return super_number;
    }

    public void setSuper_number(SuperNumberMessage super_number) {
        this.super_number = super_number;
    }
}
