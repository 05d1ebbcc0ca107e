/*
 * A response wrapper that extends CommonTagBean and adds a single data payload. The nested
 * DataBean holds display text (title, button, message, success and failure messages), a time
 * string and a UserInfo.MessageTips. The same DataBean type is embedded inside
 * SummonCheckBean.DataBean, so the two responses share this shape.
 */
package com.obdario.chat.model.bean;

import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;

public class SummonBean extends CommonTagBean {

    /**
     * Null until setData runs, so callers must check it before reading any field of the payload.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static and nested, so it can be created and passed around without an outer SummonBean;
     * SummonCheckBean.DataBean keeps a direct reference to one.
     */
    public static class DataBean implements Serializable {
        private String fail_msg;
        /**
         * Serializing a DataBean also writes this object, so the MessageTips value held here must
         * itself be serializable or writing fails with NotSerializableException.
         */
        private UserInfo.MessageTips message_tips;
        private String msg;
        private String success_msg;
        /**
         * Kept as raw text; nothing in this class parses or validates it.
         */
        private String time;
        private String title_text;
        private String to_button_text;

        public String getFail_msg() {
            return fail_msg;
        }

        public UserInfo.MessageTips getMessage_tips() {
            return message_tips;
        }

        public String getMsg() {
            return msg;
        }

        public String getSuccess_msg() {
            return success_msg;
        }

        public String getTime() {
            return time;
        }

        public String getTitle_text() {
            return title_text;
        }

        public String getTo_button_text() {
            return to_button_text;
        }

        public void setFail_msg(String fail_msg) {
            this.fail_msg = fail_msg;
        }

        public void setMessage_tips(UserInfo.MessageTips message_tips) {
            this.message_tips = message_tips;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setSuccess_msg(String success_msg) {
            this.success_msg = success_msg;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle_text(String title_text) {
            this.title_text = title_text;
        }

        public void setTo_button_text(String to_button_text) {
            this.to_button_text = to_button_text;
        }
    }
}
