/*
 * Holds the reply for a successful CP invite: a gift count, plus a DataBean tree of background
 * images, gift details, the two users, a message record and two tag/text buttons. Every member is
 * a plain field with a getter and setter. Nothing is computed, checked or defaulted, so any field
 * that was never set reads back as null. The nested types are static and Serializable, so a
 * DataBean and everything under it can be serialized without the outer object. ButtonBean and
 * UserBean here are separate types from the classes with the same simple names in the sibling
 * result classes, so they can't be assigned across.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * @Description CP邀请成功结果bean
 */
public class CpInviteSucceedResult extends BaseBean {

    /**
     * Null until set. Callers that reach into the nested beans need to null-check this first,
     * because no empty DataBean is created.
     */
    private DataBean data;
    /**
     * Held as a String, not a number. Any arithmetic or comparison needs parsing by the caller,
     * and a null or non-numeric value is not guarded here.
     */
    private String gift_num;

    public DataBean getData() {
        return data;
    }

    public String getGift_num() {
        return gift_num;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public static class DataBean implements Serializable {
        private String bg_1;
        private String bg_2;
        /**
         * Uses the same tag/text ButtonBean type as right_button, so the two values are told apart
         * only by which field holds them.
         */
        private ButtonBean bottom_desc;
        private String gift_bg;
        /**
         * A single gift record, unlike the confession reply, which carries a list of gifts.
         */
        private GiftInfoBean gift_info;
        private String invite_bg;
        private String invite_desc;
        private String invite_desc_2;
        /**
         * Message details arrive already flattened to strings. This bean keeps no link to any chat
         * message object.
         */
        private MessageInfoBean message_info;
        /**
         * my_user and to_user share the UserBean type. Swapping the setters compiles without error
         * and silently swaps the two sides.
         */
        private UserBean my_user;
        private ButtonBean right_button;
        private UserBean to_user;

        public String getBg_1() {
            return bg_1;
        }

        public String getBg_2() {
            return bg_2;
        }

        public ButtonBean getBottom_desc() {
            return bottom_desc;
        }

        public String getGift_bg() {
            return gift_bg;
        }

        public GiftInfoBean getGift_info() {
            return gift_info;
        }

        public String getInvite_bg() {
            return invite_bg;
        }

        public String getInvite_desc() {
            return invite_desc;
        }

        public String getInvite_desc_2() {
            return invite_desc_2;
        }

        public MessageInfoBean getMessage_info() {
            return message_info;
        }

        public UserBean getMy_user() {
            return my_user;
        }

        public ButtonBean getRight_button() {
            return right_button;
        }

        public UserBean getTo_user() {
            return to_user;
        }

        public void setBg_1(String bg_1) {
            this.bg_1 = bg_1;
        }

        public void setBg_2(String bg_2) {
            this.bg_2 = bg_2;
        }

        public void setBottom_desc(ButtonBean bottom_desc) {
            this.bottom_desc = bottom_desc;
        }

        public void setGift_bg(String gift_bg) {
            this.gift_bg = gift_bg;
        }

        public void setGift_info(GiftInfoBean gift_info) {
            this.gift_info = gift_info;
        }

        public void setInvite_bg(String invite_bg) {
            this.invite_bg = invite_bg;
        }

        public void setInvite_desc(String invite_desc) {
            this.invite_desc = invite_desc;
        }

        public void setInvite_desc_2(String invite_desc_2) {
            this.invite_desc_2 = invite_desc_2;
        }

        public void setMessage_info(MessageInfoBean message_info) {
            this.message_info = message_info;
        }

        public void setMy_user(UserBean my_user) {
            this.my_user = my_user;
        }

        public void setRight_button(ButtonBean right_button) {
            this.right_button = right_button;
        }

        public void setTo_user(UserBean to_user) {
            this.to_user = to_user;
        }
    }

    /**
     * A tag/text pair with no behaviour. Nothing here restricts which tag values are allowed.
     */
    public static class ButtonBean implements Serializable {
        private String tag;
        private String text;

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Three string values for one gift: corner mark, description and image. None is required, so
     * each getter may return null.
     */
    public static class GiftInfoBean implements Serializable{
        private String corner_mark;
        private String desc;
        private String image;

        public String getCorner_mark() {
            return corner_mark;
        }

        public String getDesc() {
            return desc;
        }

        public String getImage() {
            return image;
        }

        public void setCorner_mark(String corner_mark) {
            this.corner_mark = corner_mark;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * All eight values, including status and expire_time, are Strings. Any status comparison or
     * time handling has to parse or match text on the caller's side.
     */
    public static class MessageInfoBean implements Serializable{
        private String button;
        private String content;
        /**
         * Stored as given, with no format fixed or checked in this class.
         */
        private String expire_time;
        private String invite_id;
        private String msgid;
        private String pic;
        private String status;
        private String subtitle;

        public String getButton() {
            return button;
        }

        public String getContent() {
            return content;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public String getInvite_id() {
            return invite_id;
        }

        public String getMsgid() {
            return msgid;
        }

        public String getPic() {
            return pic;
        }

        public String getStatus() {
            return status;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public void setInvite_id(String invite_id) {
            this.invite_id = invite_id;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }

    /**
     * Unlike the UserBean in the confession reply, this one also carries a tag. Code that copies
     * between the two must handle that extra field.
     */
    public static class UserBean implements Serializable{
        private String avatar;
        private String tag;
        private String userid;

        public String getAvatar() {
            return avatar;
        }

        public String getTag() {
            return tag;
        }

        public String getUserid() {
            return userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
