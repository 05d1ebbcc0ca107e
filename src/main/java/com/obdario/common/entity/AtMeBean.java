/*
 * Carries data about group chat messages that mention the current user: a room id and room type, a
 * count, a text and the mentioned message ids, all with plain accessors.
 */
package com.obdario.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群聊收到艾特我的消息，返回的对象
 */
public class AtMeBean implements Serializable {

    /**
     * Starts as an empty mutable list, so the getter is non-null on a new instance, but the setter
     * stores any reference it gets, including null.
     */
    private List<String> atMsgIdList = new ArrayList<>();
    private String messageroomid;
    /**
     * Kept separately from atMsgIdList; nothing here keeps this count equal to the list size, and
     * it reads 0 until set.
     */
    private int msg_nums;
    private String roomtype;
    private String text;

    public List<String> getAtMsgIdList() {
        return atMsgIdList;
    }

    public String getMessageroomid() {
        return messageroomid;
    }

    public int getMsg_nums() {
        return msg_nums;
    }

    public String getRoomtype() {
        return roomtype;
    }

    public String getText() {
        return text;
    }

    public void setAtMsgIdList(List<String> atMsgIdList) {
        this.atMsgIdList = atMsgIdList;
    }

    public void setMessageroomid(String messageroomid) {
        this.messageroomid = messageroomid;
    }

    public void setMsg_nums(int msg_nums) {
        this.msg_nums = msg_nums;
    }

    public void setRoomtype(String roomtype) {
        this.roomtype = roomtype;
    }

    public void setText(String text) {
        this.text = text;
    }
}
