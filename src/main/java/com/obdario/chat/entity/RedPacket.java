/*
 * Holds one red packet as shown in chat: sender and receiver ids, amounts, texts and a status code
 * from STATE. Every String field starts as an empty string except statusDesc, which starts null.
 * status starts at 0, equal to STATE_UNCLAIMED, so a fresh object reads as unclaimed. The class
 * only stores values: the constants supply fixed display texts, and nothing here moves status from
 * one state to another.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * Description: 红包
 */
public class RedPacket implements Serializable {

    /**
     * These two texts are not final, so an assignment anywhere replaces the text for all later
     * readers.
     */
    public static String LEFT_RECEIVED = "已存入账户，可以去搭讪美女啦~";
    public static String LEFT_RECEIVED2 = "已存入账户，可以去给美女打招呼啦~";
    public static final String EXPIRE = "该红包已超过24小时。如已领取，可在“收支记录”中查看";
    public static final String RIGHT_WAIT_RECEIVED = "等待对方领取";
    public static final String RIGHT_RECEIVED = "对方已领取你的金币红包";

    /**
     * Codes for the status field. Because status is a plain int, nothing stops a value outside
     * these four from being set.
     */
    public interface STATE {
        int STATE_UNCLAIMED = 0;
        int STATE_RECEIVED = 1;
        int STATE_EXPIRE = 2;
        int STATE_SOLD_OUT = 3;
    }

    /**
     * nickname 红包发送者的昵称
     * avatar 红包发送者的头像
     * content 红包文案
     */
    private String userid = "";
    private String fromUserid = "";
    private String type = "";
    /**
     * goldnum and num are kept as strings and are never parsed here, so any arithmetic on them is
     * left to the caller.
     */
    private String goldnum = "";
    private String num = "";
    private String nickname = "";
    private String avatar = "";
    private String content = "";
    private String packetsid = "";
    private String msgId = "";
    /**
     * Has no initializer, so it is null rather than empty until set.
     */
    private String statusDesc;
    private int status;


    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public String getGoldnum() {
        return goldnum;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNum() {
        return num;
    }

    public String getPacketsid() {
        return packetsid;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public void setGoldnum(String goldnum) {
        this.goldnum = goldnum;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPacketsid(String packetsid) {
        this.packetsid = packetsid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
