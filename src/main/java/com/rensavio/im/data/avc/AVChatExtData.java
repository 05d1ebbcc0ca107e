/*
 * Serializable holder for audio/video call extension data: two room identifiers, an int state, a
 * long timeout and two token strings. Each field has a plain getter and setter with no validation
 * or derived values, so a fresh instance holds null strings and zero for state and timeOut.
 */
package com.rensavio.im.data.avc;

import java.io.Serializable;

/**
 * 语音视频通话扩展实体
 */
public class AVChatExtData implements Serializable {
    /**
     * Fixed so serialized instances stay readable after compatible edits to the class; changing it
     * makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -3087090633388058740L;

    private String msgRoomId; // 房间id
    private String roomId; // 实际房间id
    private int state; // 状态
    private long timeOut; // 超时关闭

    private String toToken;
    private String token;

    public String getMsgRoomId() {
        return msgRoomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getState() {
        return state;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public String getToToken() {
        return toToken;
    }

    public String getToken() {
        return token;
    }

    public void setMsgRoomId(String msgRoomId) {
        this.msgRoomId = msgRoomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public void setToToken(String toToken) {
        this.toToken = toToken;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
