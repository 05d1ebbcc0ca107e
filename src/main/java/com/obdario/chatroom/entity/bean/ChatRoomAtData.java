/*
 * Pairs an ids string with a names list, both with setters and getters. names is a raw List, so
 * its element type is unchecked and readers must cast.
 */
package com.obdario.chatroom.entity.bean;

import java.util.List;

import java.io.Serializable;

public class ChatRoomAtData implements Serializable {
    private String ids;

    public void setIds(String ids) {
        this.ids = ids;
    }
    private List names;

    public void setNames(List names) {
        this.names = names;
    }

    public String getIds() {
        return ids;
    }

    public List getNames() {
        return names;
    }
}
