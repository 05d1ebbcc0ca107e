/*
 * Holds the reply for the first-meeting screen: two background images, an icon, three meeting
 * strings, a user pair and a list of CpMemorialFirstBean records. Its shape follows the
 * memorial-day list reply, but without the third background, the flat button pair and the image
 * link. Every value is a bare field with accessors and is null until set. The nested UserinfoBean
 * and UserBean are their own types, so data can't be passed straight from the memorial-day reply.
 * Copying between them must go field by field.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpMemorialFirstBean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 第一次相遇信息接口bean
 */
public class CpMemorialFirstResult extends BaseBean {

    /**
     * Null until set, and no default DataBean is built.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String bg1;
        private String bg2;
        /**
         * The setter keeps the given list reference with no copy. A null list is stored as null,
         * not as an empty list.
         */
        private List<CpMemorialFirstBean> list;
        private String love_icon;
        /**
         * meeting_date, meeting_str and meeting_time are separate text values. None is parsed, and
         * nothing checks that they agree.
         */
        private String meeting_date;
        private String meeting_str;
        private String meeting_time;
        /**
         * The type name is spelled UserinfoBean here, unlike UserInfoBean in the memorial-day
         * reply. The two are distinct classes even though their fields match.
         */
        private UserinfoBean userinfo;

        public String getBg1() {
            return bg1;
        }

        public String getBg2() {
            return bg2;
        }

        public List<CpMemorialFirstBean> getList() {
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

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setBg1(String bg1) {
            this.bg1 = bg1;
        }

        public void setBg2(String bg2) {
            this.bg2 = bg2;
        }

        public void setList(List<CpMemorialFirstBean> list) {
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

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }
    }

    /**
     * Groups the two users under my and to. Both are UserBean, so a swap compiles silently.
     */
    public static class UserinfoBean implements Serializable{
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
     * Same six string values as the memorial-day UserBean, but a separate type. gender is free
     * text.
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
