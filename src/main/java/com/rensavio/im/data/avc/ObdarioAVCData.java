/*
 * Serializable carrier for one audio/video call: caller and callee ids, channel and room ids with
 * both sides' tokens, a result code, the call kind, a linked message, extension data and extra
 * details such as talk time and VoIP number. Every field is set and read through plain accessors
 * with no checks. reset() clears only part of the state so the object can be reused for another
 * call.
 */
package com.rensavio.im.data.avc;

import com.rensavio.im.data.msg.ObdaRioSipMessage;

import java.io.Serializable;

public class ObdarioAVCData  implements Serializable {
    public static final String CALL_OUT="0",CALL_IN="1";
    private static final long serialVersionUID = -8054528032768678244L;
    /**
     * Not touched by reset(); null until setCallTypeEnum is called.
     */
    private CallTypeEnum callTypeEnum;
    private String fromId;//来源用户ID
    private String toId ; //目标用户ID
    private String channelId ;//频道ID
    private String roomId ;
    private String roomToken ;
    private String toRoomToken ;
    private String msgRoomId ;
    /**
     * Zero on a fresh instance but -1 after reset(), so the two starting states differ.
     */
    private int code;
    /**
     * This and avChatExtData are null on a fresh instance and again after reset(), so callers of
     * their getters must handle null.
     */
    private ObdaRioSipMessage obdaRioSipMessage;
    private AVChatExtData avChatExtData;
    /**
     * Primitive int, zero by default and left unchanged by reset().
     */
    private int uid;
    private String free_config;//分频独立试用视频通话配置信息和免费视频通话 time:视频通话剩余免费分钟数 config:视频配置参数  如果此信息存在，忽略其他信息
    private String talkTime;//本次通话时间 传系统指令时需带上
    private String talkStatus;//对方摇一摇状态
    private String voipTo;
    private String voipNumber;//非im配置的渠道分配的专属号码

    /**
     * Sets the ids, tokens and free_config to empty strings (a fresh instance has null there
     * instead), sets code to -1 and drops the message and extension references. callTypeEnum,
     * channelId, uid, talkTime, talkStatus, voipTo and voipNumber keep their old values, so a
     * reused object still carries them until they are set again.
     */
    public void reset(){
        this.fromId = "";
        this.toId = "";
        this.roomId = "";
        this.roomToken = "";
        this.toRoomToken = "";
        this.msgRoomId = "";
        this.free_config = "";
        this.code = -1;
        this.obdaRioSipMessage = null;
        this.avChatExtData = null;
    }

    public AVChatExtData getAvChatExtData() {
        return avChatExtData;
    }

    public int getCode() {
        return code;
    }

    public ObdaRioSipMessage getObdaRioSipMessage() {
        return obdaRioSipMessage;
    }

    /**
     * 呼叫类型
     *
     * @return
     */
    public CallTypeEnum getCallTypeEnum() {
        return callTypeEnum;
    }

    /**
     * 来源用户ID
     *
     * @return
     */
    public String getFromId() {
        return fromId;
    }

    /**
     * 目标用户ID
     *
     * @return
     */
    public String getToId() {
        return toId;
    }

    /**
     * 频道ID
     *
     * @return
     */
    public String getChannelId() {
        return channelId;
    }

    public void setAvChatExtData(AVChatExtData avChatExtData) {
        this.avChatExtData = avChatExtData;
    }

    public void setCallTypeEnum(CallTypeEnum callTypeEnum) {
        this.callTypeEnum = callTypeEnum;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setObdaRioSipMessage(ObdaRioSipMessage obdaRioSipMessage) {
        this.obdaRioSipMessage = obdaRioSipMessage;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    public void setToRoomToken(String toRoomToken) {
        this.toRoomToken = toRoomToken;
    }

    public void setMsgRoomId(String msgRoomId) {
        this.msgRoomId = msgRoomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomToken() {
        return roomToken;
    }

    public String getToRoomToken() {
        return toRoomToken;
    }

    public String getMsgRoomId() {
        return msgRoomId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getFree_config() {
        return free_config;
    }

    public void setFree_config(String free_config) {
        this.free_config = free_config;
    }

    public String getTalkTime() {
        return talkTime;
    }

    public void setTalkTime(String talkTime) {
        this.talkTime = talkTime;
    }

    public String getTalkStatus() {
        return talkStatus;
    }

    public void setTalkStatus(String talkStatus) {
        this.talkStatus = talkStatus;
    }

    public String getVoipTo() {
        return voipTo;
    }

    public void setVoipTo(String voipTo) {
        this.voipTo = voipTo;
    }

    public String getVoipNumber() {
        return voipNumber;
    }

    public void setVoipNumber(String voipNumber) {
        this.voipNumber = voipNumber;
    }
}
