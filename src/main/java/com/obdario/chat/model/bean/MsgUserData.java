/*
 * Pairs a userId with a msgId as two Strings, both null until set; MessageKeywordInfo carries the
 * same two fields.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * 订位数据类
 */
public class MsgUserData implements Serializable {
    private String userId;
    private String msgId;

    public String getMsgId() {
        return msgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
