/*
 * Holds one red packet as a plain serializable bean: who sent it, how many and how much, its
 * greeting, ids, type and source codes, a status int used for the display, and extra tag and tip
 * fields. Each field has a plain getter and setter. These store or return the value unchanged,
 * with no checks, parsing or copying. Counts and sums are kept as text, so any arithmetic on them
 * needs parsing by the caller.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class LiveRedPacket implements Serializable {

    /**
     * msgId and fromUserid start as empty strings, so their getters return "" rather than null
     * until a setter runs. The other String fields start as null, and a setter can still store
     * null into either of these two.
     */
    private String msgId = "";// 消息ID
    private String fromUserid = "";

    private String avatar;// 发红包用户头像
    private String nickname;// 发红包用户昵称
    private String userid;// 发红包用户ID
    /**
     * num, goldnum and moneysum stay unparsed strings. An empty or non-numeric value passes
     * through this class unchanged and only fails where a caller converts it.
     */
    private String num;// 本次红包总个数
    private String goldnum;
    private String moneysum;// 本次红包总金额
    private String content;// 红包祝福语
    private String packetsid;// 红包ID
    private String pkdtlid;
    private String packetstype;// 红包类型
    private String packetstp;

    private String fromtype;
    private String fromtp;
    /**
     * status is a primitive int, so a packet whose status was never set reads as 0 rather than
     * null.
     */
    private int status;// 红包状态，根据该状态展示界面
    private String statusDesc;
    /**
     * optimal is kept as a string, not a boolean, so it holds whatever text the setter received,
     * or null if never set.
     */
    private String optimal ;// 是否最佳

    private String gender;// 用户性别
    private String age;// 用户年龄
    private String packetstime; // 发布时间

    private String avatar_tag;
    private String packetsname_tag;
    /**
     * scene_type is also a primitive int and reads as 0 when never set, unlike the String fields
     * around it, which read as null.
     */
    private int scene_type;
    private String title_tips;
    private String red_packet_new;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_tag() {
        return avatar_tag;
    }

    public String getContent() {
        return content;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public String getFromtp() {
        return fromtp;
    }

    public String getFromtype() {
        return fromtype;
    }

    public String getGender() {
        return gender;
    }

    public String getGoldnum() {
        return goldnum;
    }

    public String getMoneysum() {
        return moneysum;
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

    public String getOptimal() {
        return optimal;
    }

    public String getPacketsid() {
        return packetsid;
    }

    public String getPacketsname_tag() {
        return packetsname_tag;
    }

    public String getPacketstime() {
        return packetstime;
    }

    public String getPacketstp() {
        return packetstp;
    }

    public String getPacketstype() {
        return packetstype;
    }

    public String getPkdtlid() {
        return pkdtlid;
    }

    public String getRed_packet_new() {
        return red_packet_new;
    }

    public int getScene_type() {
        return scene_type;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getTitle_tips() {
        return title_tips;
    }

    public String getUserid() {
        return userid;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_tag(String avatar_tag) {
        this.avatar_tag = avatar_tag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public void setFromtp(String fromtp) {
        this.fromtp = fromtp;
    }

    public void setFromtype(String fromtype) {
        this.fromtype = fromtype;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGoldnum(String goldnum) {
        this.goldnum = goldnum;
    }

    public void setMoneysum(String moneysum) {
        this.moneysum = moneysum;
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

    public void setOptimal(String optimal) {
        this.optimal = optimal;
    }

    public void setPacketsid(String packetsid) {
        this.packetsid = packetsid;
    }

    public void setPacketsname_tag(String packetsname_tag) {
        this.packetsname_tag = packetsname_tag;
    }

    public void setPacketstime(String packetstime) {
        this.packetstime = packetstime;
    }

    public void setPacketstp(String packetstp) {
        this.packetstp = packetstp;
    }

    public void setPacketstype(String packetstype) {
        this.packetstype = packetstype;
    }

    public void setPkdtlid(String pkdtlid) {
        this.pkdtlid = pkdtlid;
    }

    public void setRed_packet_new(String red_packet_new) {
        this.red_packet_new = red_packet_new;
    }

    public void setScene_type(int scene_type) {
        this.scene_type = scene_type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setTitle_tips(String title_tips) {
        this.title_tips = title_tips;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // toString covers only part of the state. msgId, fromUserid, statusDesc and the tag, scene
        // and tip fields declared last are left out, so two packets that differ only there print
        // the same. status is printed inside quotes even though it is an int, and null fields
        // print as the text null.
        return "LiveRedPacket{" +
                "avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", userid='" + userid + '\'' +
                ", num='" + num + '\'' +
                ", goldnum='" + goldnum + '\'' +
                ", moneysum='" + moneysum + '\'' +
                ", content='" + content + '\'' +
                ", packetsid='" + packetsid + '\'' +
                ", pkdtlid='" + pkdtlid + '\'' +
                ", packetstype='" + packetstype + '\'' +
                ", packetstp='" + packetstp + '\'' +
                ", fromtype='" + fromtype + '\'' +
                ", fromtp='" + fromtp + '\'' +
                ", status='" + status + '\'' +
                ", optimal='" + optimal + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", packetstime='" + packetstime + '\'' +
                '}';
    }
}
