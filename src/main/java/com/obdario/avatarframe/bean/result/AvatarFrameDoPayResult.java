/*
 * Models a pay outcome as a chain of nested beans: data holds a message plus the message_to and
 * tag strings, the message holds msgid and userExt, and userExt holds the AvatarFrameMessage.
 * Reading the frame means calling getData().getMessage().getUserExt().getAvatar_frame(). No field
 * is initialized, so any step in that chain can return null and must be checked before the next
 * call.
 */
package com.obdario.avatarframe.bean.result;

import com.obdario.chat.entity.AvatarFrameMessage;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class AvatarFrameDoPayResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Top level of data; message_to and tag are separate strings stored beside message, and
     * nothing here reads or checks them.
     */
    public static class DataBean implements Serializable {


        private MessageInfoBean message;
        private String message_to;
        private String tag;

        public MessageInfoBean getMessage() {
            return message;
        }

        public String getMessage_to() {
            return message_to;
        }

        public String getTag() {
            return tag;
        }

        public void setMessage(MessageInfoBean message) {
            this.message = message;
        }

        public void setMessage_to(String message_to) {
            this.message_to = message_to;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Middle level of the chain: msgid is kept as a String, and userExt is the only path down to
     * the frame data.
     */
    public static class MessageInfoBean implements Serializable {
        private String msgid;
        private MessageInfoExtBean userExt;

        public String getMsgid() {
            return msgid;
        }

        public MessageInfoExtBean getUserExt() {
            return userExt;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public void setUserExt(MessageInfoExtBean userExt) {
            this.userExt = userExt;
        }
    }

    public static class MessageInfoExtBean implements Serializable {
        // 头像框数据
        private AvatarFrameMessage avatar_frame;

        public AvatarFrameMessage getAvatar_frame() {
            return avatar_frame;
        }

        public void setAvatar_frame(AvatarFrameMessage avatar_frame) {
            this.avatar_frame = avatar_frame;
        }
    }
}
