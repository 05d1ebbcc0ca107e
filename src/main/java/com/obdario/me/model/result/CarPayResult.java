/*
 * Models the car payment result as a chain of holders. The outer class holds a DataBean, which
 * holds a tag, a message_to string and a PayMessageBean. PayMessageBean holds a msgid, a to_userid
 * and a PayUserExtBean, which carries a type and a ChatCarMessage. Reading the car info means
 * walking getData, getMessage, getUserExt and getCar_info, and any link may be null because
 * nothing here fills it.
 */
package com.obdario.me.model.result;

import com.obdario.chat.entity.ChatCarMessage;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

/**
 * 座驾支付返回的结果
 */

public class CarPayResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static and Serializable, so it can be created and passed around without an outer
     * CarPayResult.
     */
    public static class DataBean implements Serializable {

        private String tag;
        private String message_to;
        private PayMessageBean message;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getMessage_to() {
            return message_to;
        }

        public void setMessage_to(String message_to) {
            this.message_to = message_to;
        }

        public PayMessageBean getMessage() {
            return message;
        }

        public void setMessage(PayMessageBean message) {
            this.message = message;
        }
    }

    public static class PayMessageBean implements Serializable {

        private String msgid;
        private String to_userid;
        private PayUserExtBean userExt;

        public String getMsgid() {
            return msgid;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public String getTo_userid() {
            return to_userid;
        }

        public void setTo_userid(String to_userid) {
            this.to_userid = to_userid;
        }

        public PayUserExtBean getUserExt() {
            return userExt;
        }

        public void setUserExt(PayUserExtBean userExt) {
            this.userExt = userExt;
        }
    }

    /**
     * type is a free string; nothing here ties its value to whether car_info is present.
     */
    public static class PayUserExtBean implements Serializable {

        private String type;
        private ChatCarMessage car_info;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ChatCarMessage getCar_info() {
            return car_info;
        }

        public void setCar_info(ChatCarMessage car_info) {
            this.car_info = car_info;
        }
    }
}
