/*
 * Mutable state for one video or voice call screen: the peer's avatar and nickname, user ids, call
 * and room ids, elapsed time, VoIP switch and config, and flags for direction, speaker, mute and
 * origin. It holds no logic; every method is a plain getter or setter, so callers keep the fields
 * consistent themselves.
 */
package com.obdario.chat.data;

import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.VoipConfig;

import java.io.Serializable;

/**
 * 展示视频相关数据
 */
public class VideoCallBean implements Serializable {

    private String avatar;  //头像
    private String nickname;    //昵称
    /**
     * time and timeStr are set separately; setTime does not update timeStr, so code that changes
     * one must also set the other if both are shown.
     */
    private int time;
    private String timeStr;
    private String callingUserid;
    private String userid;
    /**
     * An int rather than a boolean; the class does not interpret its values, so callers decide
     * what each number means.
     */
    private int voip_switch;
    private String callId;

    /**
     * Java already starts booleans at false, so these explicit initializers match the default;
     * this flag is read through isCalling() and written through setCalling().
     */
    private boolean isCalling = false;
    private boolean callingVoip;
    private boolean callOut = false; //标志本端是呼叫方还是被呼叫方
    private boolean loudSpeaker = false; //扬声器开关
    private boolean mute = false; //静音开关
    private boolean fromMatch;
    private boolean directCallVoip;

    /**
     * Kept apart from time and never derived from it here; each of the two changes only when its
     * own setter runs.
     */
    private int realTime;

    private String msgID;
    private TalkTimeResult.NoMoneyData noMoneyData;

    /**
     * These accessors appear before the voip_conf field they use, which Java permits because
     * fields are visible throughout the class body.
     */
    public VoipConfig getVoip_conf() {
        return voip_conf;
    }

    public void setVoip_conf(VoipConfig voip_conf) {
        this.voip_conf = voip_conf;
    }

    private VoipConfig voip_conf;

    public int getVoip_switch() {
        return voip_switch;
    }

    public void setVoip_switch(int voip_switch) {
        this.voip_switch = voip_switch;
    }


    public void setDirectCallVoip(boolean directCallVoip) {
        this.directCallVoip = directCallVoip;
    }

    public boolean isDirectCallVoip() {
        return directCallVoip;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getCallId() {
        return callId;
    }

    public TalkTimeResult.NoMoneyData getNoMoneyData() {
        return noMoneyData;
    }

    public void setNoMoneyData(TalkTimeResult.NoMoneyData noMoneyData) {
        this.noMoneyData = noMoneyData;
    }

    public int getRealTime() {
        return realTime;
    }

    public void setRealTime(int realTime) {
        this.realTime = realTime;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isCalling() {
        return isCalling;
    }

    public void setCalling(boolean calling) {
        isCalling = calling;
    }

    public String getCallingUserid() {
        return callingUserid;
    }

    public void setCallingUserid(String callingUserid) {
        this.callingUserid = callingUserid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean isCallingVoip() {
        return callingVoip;
    }

    public void setCallingVoip(boolean callingVoip) {
        this.callingVoip = callingVoip;
    }

    public boolean isCallOut() {
        return callOut;
    }

    public void setCallOut(boolean callOut) {
        this.callOut = callOut;
    }

    public boolean isLoudSpeaker() {
        return loudSpeaker;
    }

    public void setLoudSpeaker(boolean loudSpeaker) {
        this.loudSpeaker = loudSpeaker;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isFromMatch() {
        return fromMatch;
    }

    public void setFromMatch(boolean fromMatch) {
        this.fromMatch = fromMatch;
    }

    /**
     * Room id and role are declared at the end but are ordinary fields like the rest; mRole reads
     * 0 until set and mRoomid reads null.
     */
    private String mRoomid;

    private int mRole;

    public String getmRoomid() {
        return mRoomid;
    }

    public void setmRoomid(String mRoomid) {
        this.mRoomid = mRoomid;
    }

    public int getmRole() {
        return mRole;
    }

    public void setmRole(int mRole) {
        this.mRole = mRole;
    }
}
