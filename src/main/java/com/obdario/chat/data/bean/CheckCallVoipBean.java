/*
 * Adds a DataBean to BaseBean for checking a VoIP call. The DataBean holds four Strings (call_id,
 * to, room_token and mobile) that start as null. DataBean is static, so it can be built without a
 * CheckCallVoipBean.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class CheckCallVoipBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the call details; this class does not check whether any of them are present.
     */
    public static class DataBean implements Serializable {

        private String call_id;
        private String to;
        private String room_token;
        private String mobile;

        public String getCall_id() {
            return call_id;
        }

        public void setCall_id(String call_id) {
            this.call_id = call_id;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public String getRoom_token() {
            return room_token;
        }

        public void setRoom_token(String room_token) {
            this.room_token = room_token;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
