/*
 * Response for the invite-to-complete-profile request. It extends CommonTagBean and adds one
 * nested DataBean, which carries the invitation message as four strings. DataBean implements
 * Serializable on its own, so it can be put in a Bundle or Intent apart from the wrapper.
 */
package com.obdario.me.model.result;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

/**
 * 邀请对方完善资料的回应（InviteImproveUserInfoTask），data 为插入聊天的邀请消息。
 */
public class InviteImproveUserInfoResult extends CommonTagBean {

    /**
     * Null until set. Callers must check it before reading the message fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** 邀请消息：type 为消息类型，content 为内容，msgid 为消息 id，inviteTask 为邀请的任务 */
    public static class DataBean implements Serializable {
        /**
         * All four fields, the message type included, are plain strings, so callers compare them
         * as text rather than as numbers.
         */
        private String type;
        private String content;
        private String msgid;
        private String inviteTask;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMsgid() {
            return msgid;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public String getInviteTask() {
            return inviteTask;
        }

        public void setInviteTask(String inviteTask) {
            this.inviteTask = inviteTask;
        }
    }
}
