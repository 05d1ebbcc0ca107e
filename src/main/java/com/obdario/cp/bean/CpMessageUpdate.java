/*
 * Carries the message id, new status, user id and CP id of a changed CP invite message, all as
 * Strings.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * CP邀请消息状态变化, 经 chat_EVENT_CODE_046 通知聊天页刷新该条消息
 */
public class CpMessageUpdate implements Serializable {

    private String msgId;
    /**
     * Stored as given; which status values exist is up to the code that sends and reads this
     * event.
     */
    private String status;
    private String userId;
    private String cpId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }
}
