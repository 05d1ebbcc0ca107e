/*
 * Holds one response of the kind the class comment names. It keeps CommonTagBean's inherited
 * fields plus a nested DataBean of seven values, which go in through setters and come out through
 * getters with no other logic.
 */
package com.obdario.chat.model.bean;

import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;

/**
 * 炸灯
 */
public class BoomLightBean extends CommonTagBean {


    /**
     * Null until setData is called, so callers must check getData before reading any DataBean
     * field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field here is a String except message_tips. So gold is never parsed in this class: a
     * caller that needs a number must parse it and handle null or non-numeric text itself.
     */
    public static class DataBean implements Serializable {


        private String from_msg;
        private String gold;
        /**
         * Stored by reference, so getMessage_tips returns the same MessageTips object, and changes
         * made through it show up in this bean.
         */
        private UserInfo.MessageTips message_tips;
        private String show_animation;
        private String tag;
        private String to_msg;
        private String to_tag;

        public String getFrom_msg() {
            return from_msg;
        }

        public String getGold() {
            return gold;
        }

        public UserInfo.MessageTips getMessage_tips() {
            return message_tips;
        }

        public String getShow_animation() {
            return show_animation;
        }

        public String getTag() {
            return tag;
        }

        public String getTo_msg() {
            return to_msg;
        }

        public String getTo_tag() {
            return to_tag;
        }

        public void setFrom_msg(String from_msg) {
            this.from_msg = from_msg;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public void setMessage_tips(UserInfo.MessageTips message_tips) {
            this.message_tips = message_tips;
        }

        public void setShow_animation(String show_animation) {
            this.show_animation = show_animation;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTo_msg(String to_msg) {
            this.to_msg = to_msg;
        }

        public void setTo_tag(String to_tag) {
            this.to_tag = to_tag;
        }
    }

}
