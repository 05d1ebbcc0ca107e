/*
 * Wraps the result of checking an offline call for call-back: CommonTagBean supplies the shared
 * response fields, and the nested DataBean holds the room, token, callee, call type, media models,
 * state and expiry of that call. Values are stored exactly as set, all as strings, and data is
 * null until setData runs.
 */
package com.obdario.chat.data.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

/**
 * 检测回拨离线定制消息
 */
public class OfflineCallDataBean extends CommonTagBean {
    /**
     * Null when no call data was set; read it through getData().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable on its own, so the call data can be serialized without the outer bean.
     */
    public static class DataBean implements Serializable {


        private String audioModel;
        private String callType;
        private String callee;
        private String expiredTime;
        private String msgRoomId;
        private String roomId;
        /**
         * The room token is stored and returned as is; nothing here checks it.
         */
        private String roomToken;
        /**
         * State is free text, so any comparison against known states happens in the caller.
         */
        private String state;
        private String videoModel;
        private String cId;

        public String getAudioModel() {
            return audioModel;
        }

        public void setAudioModel(String audioModel) {
            this.audioModel = audioModel;
        }

        public String getCallType() {
            return callType;
        }

        public void setCallType(String callType) {
            this.callType = callType;
        }

        public String getCallee() {
            return callee;
        }

        public void setCallee(String callee) {
            this.callee = callee;
        }

        public String getExpiredTime() {
            return expiredTime;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        public String getMsgRoomId() {
            return msgRoomId;
        }

        public void setMsgRoomId(String msgRoomId) {
            this.msgRoomId = msgRoomId;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRoomToken() {
            return roomToken;
        }

        public void setRoomToken(String roomToken) {
            this.roomToken = roomToken;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getVideoModel() {
            return videoModel;
        }

        public void setVideoModel(String videoModel) {
            this.videoModel = videoModel;
        }

        /**
         * Accessor names follow the field cId, which gives getcId and setcId with a lowercase c.
         */
        public String getcId() {
            return cId;
        }

        public void setcId(String cId) {
            this.cId = cId;
        }
    }
}
