/*
 * Holds the reply for the CP confession screen: backgrounds, a list of gifts to choose from,
 * send-button text and title, the two users, and two tag/text buttons. Every member is a bare
 * field with accessors. Nothing is validated or defaulted, so unset values are null. The nested
 * ButtonBean and UserBean are distinct from same-named classes in the other result types. This
 * UserBean has only an avatar and a user id.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpConfessionGiftBean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description CP告白礼物列表bean
 */
public class CpLoveConfessionResult extends BaseBean {

    /**
     * Null until set, and no empty DataBean is supplied.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Mirrors much of the invite-success DataBean, but it carries a gift list and confession texts
     * in place of single gift info and message info.
     */
    public static class DataBean implements Serializable {
        private String bg_1;
        private String bg_2;
        private ButtonBean bottom_desc;
        /**
         * Plain text, with no formatting or length handling in this class.
         */
        private String cp_desc;
        private String gift_bg;
        /**
         * May be null or empty. The setter keeps the caller's list reference rather than a copy,
         * so edits to that list are visible through getGift_list.
         */
        private List<CpConfessionGiftBean> gift_list;
        /**
         * Held as a plain String, not a ButtonBean, so it carries no tag alongside the text.
         */
        private String gift_send_button;
        private String gift_title;
        /**
         * my_user and to_user share the same type. Swapping them compiles but shows the users on
         * the wrong sides.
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

        public String getCp_desc() {
            return cp_desc;
        }

        public String getGift_bg() {
            return gift_bg;
        }

        public List<CpConfessionGiftBean> getGift_list() {
            return gift_list;
        }

        public String getGift_send_button() {
            return gift_send_button;
        }

        public String getGift_title() {
            return gift_title;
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

        public void setCp_desc(String cp_desc) {
            this.cp_desc = cp_desc;
        }

        public void setGift_bg(String gift_bg) {
            this.gift_bg = gift_bg;
        }

        public void setGift_list(List<CpConfessionGiftBean> gift_list) {
            this.gift_list = gift_list;
        }

        public void setGift_send_button(String gift_send_button) {
            this.gift_send_button = gift_send_button;
        }

        public void setGift_title(String gift_title) {
            this.gift_title = gift_title;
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
     * A tag/text pair used for both bottom_desc and right_button.
     */
    public static class ButtonBean implements Serializable{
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
     * Holds only avatar and userid, both Strings. The id is not parsed or checked.
     */
    public static class UserBean implements Serializable{
        private String avatar;
        private String userid;

        public String getAvatar() {
            return avatar;
        }

        public String getUserid() {
            return userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
