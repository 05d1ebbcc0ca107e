/*
 * Models a message-list response. data is a list of DataBean entries. Each entry pairs the sender
 * id, a timestamp string and a role with a nested MsgcontentBean that holds the message body,
 * type, location, forward list and the sender's UserExt. Every value is a String or a list except
 * userExt, so callers parse numbers such as createTime or Lat themselves. The nested types are
 * static and Serializable, so an entry can be passed on without the outer result; serializing one
 * also requires UserExt to be serializable.
 */
package com.obdario.family.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.live.entity.UserExt;

import java.io.Serializable;
import java.util.List;

/**
 * 消息中接口
 */
public class FamilyAtMeMessageResult extends BaseBean {
    /**
     * Null until set; no empty list is created here, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One message entry; dateline is kept as a raw string, so sorting or formatting by time needs
     * parsing first.
     */
    public static class DataBean implements Serializable {

        private String dateline;
        private String fromid;
        private MsgcontentBean msgcontent;
        private String role;

        public String getDateline() {
            return dateline;
        }

        public String getFromid() {
            return fromid;
        }

        public MsgcontentBean getMsgcontent() {
            return msgcontent;
        }

        public String getRole() {
            return role;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public void setFromid(String fromid) {
            this.fromid = fromid;
        }

        public void setMsgcontent(MsgcontentBean msgcontent) {
            this.msgcontent = msgcontent;
        }

        public void setRole(String role) {
            this.role = role;
        }

        /**
         * Message payload. Some fields start with a capital letter (Forward, Lat, Lon, Message,
         * MsgID, MsgType) and others do not. If the response is mapped by field name, these
         * spellings are part of the contract, so renaming a field changes which key fills it.
         */
        public static class MsgcontentBean implements Serializable {
            private String cmd;
            private String createTime;
            private String filelength;
            /**
             * List of strings; it is null when absent, not empty.
             */
            private List<String> Forward;
            /**
             * Coordinates are kept as strings; convert them with Double.parseDouble, e.g. "31.2" →
             * 31.2, and guard against null or blank values.
             */
            private String Lat;
            private String Lon;
            private String Message;
            private String MsgID;
            private String MsgType;
            private String nickname;
            private UserExt userExt;

            public String getCmd() {
                return cmd;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getFilelength() {
                return filelength;
            }

            public List<String> getForward() {
                return Forward;
            }

            public String getLat() {
                return Lat;
            }

            public String getLon() {
                return Lon;
            }

            public String getMessage() {
                return Message;
            }

            public String getMsgID() {
                return MsgID;
            }

            public String getMsgType() {
                return MsgType;
            }

            public String getNickname() {
                return nickname;
            }

            public UserExt getUserExt() {
                return userExt;
            }

            public void setCmd(String cmd) {
                this.cmd = cmd;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setFilelength(String filelength) {
                this.filelength = filelength;
            }

            /**
             * The parameter differs from the field only in case, so the assignment works without
             * this.
             */
            public void setForward(List<String> forward) {
                Forward = forward;
            }

            public void setLat(String lat) {
                Lat = lat;
            }

            public void setLon(String lon) {
                Lon = lon;
            }

            public void setMessage(String message) {
                Message = message;
            }

            public void setMsgID(String msgID) {
                MsgID = msgID;
            }

            public void setMsgType(String msgType) {
                MsgType = msgType;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setUserExt(UserExt userExt) {
                this.userExt = userExt;
            }

        }
    }
}
