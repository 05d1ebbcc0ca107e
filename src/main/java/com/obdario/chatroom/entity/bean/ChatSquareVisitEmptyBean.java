/*
 * Holds a single desc string, exposed only through its getter.
 */
package com.obdario.chatroom.entity.bean;

import java.io.Serializable;

public class ChatSquareVisitEmptyBean implements Serializable {
    public ChatSquareVisitEmptyBean(String arg0) {
    }
    private String desc;

    public String getDesc() {
        return desc;
    }
}
