/*
 * Holds what is shown for one red packet: the CommonTagBean subclass wraps a DataBean with user
 * fields (userid, nickname, avatar), the fields pkdtlid, goldnum, fromtp, packetstime, packetstp
 * and moneysum, a content text and a RedButtonBean button. Values go in through setters and come
 * out through getters unchanged; nothing here computes, checks or links one field to another.
 */
package com.obdario.live.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

/**
 * 红包展示实体类
 */
public class RedPacketResult extends CommonTagBean{

    /**
     * Null until setData is called, so every read of the packet must check getData() first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{
        /**
         * All fields but button are Strings kept exactly as given, so any parsing of values such
         * as goldnum or moneysum, and what to do when it fails, is up to callers.
         */
        private String userid;
        private String nickname;
        private String avatar;
        private String pkdtlid;
        private String goldnum;
        private String fromtp;
        private String packetstime;
        private String packetstp;
        private String moneysum;
        /**
         * The only nested object; getButton returns the stored reference, null if never set.
         */
        private RedButtonBean button;
        private String content;

        public String getAvatar() {
            return avatar;
        }

        public RedButtonBean getButton() {
            return button;
        }

        public String getContent() {
            return content;
        }

        public String getFromtp() {
            return fromtp;
        }

        public String getGoldnum() {
            return goldnum;
        }

        public String getMoneysum() {
            return moneysum;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPacketstime() {
            return packetstime;
        }

        public String getPacketstp() {
            return packetstp;
        }

        public String getPkdtlid() {
            return pkdtlid;
        }

        public String getUserid() {
            return userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setButton(RedButtonBean button) {
            this.button = button;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFromtp(String fromtp) {
            this.fromtp = fromtp;
        }

        public void setGoldnum(String goldnum) {
            this.goldnum = goldnum;
        }

        public void setMoneysum(String moneysum) {
            this.moneysum = moneysum;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPacketstime(String packetstime) {
            this.packetstime = packetstime;
        }

        public void setPacketstp(String packetstp) {
            this.packetstp = packetstp;
        }

        public void setPkdtlid(String pkdtlid) {
            this.pkdtlid = pkdtlid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
