/*
 * Holds the reply for the memorial-day list screen: three background images, a flat button tag and
 * text, an image link, an icon, three meeting strings, a user pair and a list of CpMemorialDayBean
 * records. Every member is a bare field with a getter and setter. Nothing is parsed or checked, so
 * dates and times stay as text and unset values are null. UserInfoBean groups the two users as my
 * and to. Its UserBean carries avatar frame images and a gender, and it is a separate type from
 * the identical-looking UserBean in the first-meeting reply.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpMemorialDayBean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 纪念日列表接口bean
 */
public class CpMemorialDayResult extends BaseBean {

    /**
     * Null until set, and callers must check it before reading nested values.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * bg1, bg2 and bg3 are three separate strings, not a list. Adding a fourth background
         * means adding a new field and its accessors.
         */
        private String bg1;
        private String bg2;
        private String bg3;
        /**
         * The button is stored as two flat strings, botton_tag and botton_text, rather than a
         * nested tag/text bean as in the other replies.
         */
        private String botton_tag;
        private String botton_text;
        private String caidai_url;
        /**
         * The same record type as the details reply's data. The setter keeps the caller's list
         * reference, and null is not replaced by an empty list.
         */
        private List<CpMemorialDayBean> list;
        private String love_icon;
        /**
         * meeting_date, meeting_str and meeting_time are independent strings. Nothing keeps them
         * consistent with each other or parses them as a date.
         */
        private String meeting_date;
        private String meeting_str;
        private String meeting_time;
        /**
         * Holds both users in one object, unlike the invite and confession replies, which keep
         * my_user and to_user as separate fields.
         */
        private UserInfoBean userinfo;

        public String getBg1() {
            return bg1;
        }

        public String getBg2() {
            return bg2;
        }

        public String getBg3() {
            return bg3;
        }

        public String getBotton_tag() {
            return botton_tag;
        }

        public String getBotton_text() {
            return botton_text;
        }

        public String getCaidai_url() {
            return caidai_url;
        }

        public List<CpMemorialDayBean> getList() {
            return list;
        }

        public String getLove_icon() {
            return love_icon;
        }

        public String getMeeting_date() {
            return meeting_date;
        }

        public String getMeeting_str() {
            return meeting_str;
        }

        public String getMeeting_time() {
            return meeting_time;
        }

        public UserInfoBean getUserinfo() {
            return userinfo;
        }

        public void setBg1(String bg1) {
            this.bg1 = bg1;
        }

        public void setBg2(String bg2) {
            this.bg2 = bg2;
        }

        public void setBg3(String bg3) {
            this.bg3 = bg3;
        }

        public void setBotton_tag(String botton_tag) {
            this.botton_tag = botton_tag;
        }

        public void setBotton_text(String botton_text) {
            this.botton_text = botton_text;
        }

        public void setCaidai_url(String caidai_url) {
            this.caidai_url = caidai_url;
        }

        public void setList(List<CpMemorialDayBean> list) {
            this.list = list;
        }

        public void setLove_icon(String love_icon) {
            this.love_icon = love_icon;
        }

        public void setMeeting_date(String meeting_date) {
            this.meeting_date = meeting_date;
        }

        public void setMeeting_str(String meeting_str) {
            this.meeting_str = meeting_str;
        }

        public void setMeeting_time(String meeting_time) {
            this.meeting_time = meeting_time;
        }

        public void setUserinfo(UserInfoBean userinfo) {
            this.userinfo = userinfo;
        }
    }

    /**
     * Pairs the two sides of the couple. my and to share a type, so swapping them is not caught at
     * compile time.
     */
    public static class UserInfoBean implements Serializable{
        private UserBean my;
        private UserBean to;

        public UserBean getMy() {
            return my;
        }

        public UserBean getTo() {
            return to;
        }

        public void setMy(UserBean my) {
            this.my = my;
        }

        public void setTo(UserBean to) {
            this.to = to;
        }
    }

    /**
     * Six string values. gender is free text rather than an enum, so any mapping to display values
     * happens elsewhere.
     */
    public static class UserBean implements Serializable{
        private String avatar;
        private String avatar_frame_image;
        private String avatar_frame_image_anim;
        private String gender;
        private String nickname;
        private String userid;

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_frame_image() {
            return avatar_frame_image;
        }

        public String getAvatar_frame_image_anim() {
            return avatar_frame_image_anim;
        }

        public String getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserid() {
            return userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_frame_image(String avatar_frame_image) {
            this.avatar_frame_image = avatar_frame_image;
        }

        public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
            this.avatar_frame_image_anim = avatar_frame_image_anim;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

}
