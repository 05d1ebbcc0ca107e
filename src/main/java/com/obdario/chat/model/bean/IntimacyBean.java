/*
 * Models the intimate-friends list response: a BaseBean carrying summary counts, an empty-state
 * hint and a list of per-friend entries. The outer class and each IntimacyDataBean are
 * Serializable, and Java serialization writes every non-null referenced object along with them.
 * Every value except isPlaying is a String or a UserInfo, so counts and flags must be parsed or
 * compared as text by callers. No method here computes anything: each getter returns the stored
 * reference and each setter replaces it.
 */
package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 我的亲密好友列表
 */
public class IntimacyBean extends BaseBean implements Serializable {

    /**
     * Kept as text, not an int. A key that is never set leaves it null rather than zero, so check
     * for null before parsing.
     */
    private String data_num; //好友数
    private String intimacy_num;// 亲密度总计
    /**
     * The getter hands out this same list object, so a caller that adds or removes entries changes
     * the bean itself. The field is null until set.
     */
    private List<IntimacyDataBean> data; //亲密好友数据
    private String empty_tips;//空状态提示语

    public List<IntimacyDataBean> getData() {
        return data;
    }

    public String getData_num() {
        return data_num;
    }

    public String getEmpty_tips() {
        return empty_tips;
    }

    public String getIntimacy_num() {
        return intimacy_num;
    }

    public void setData(List<IntimacyDataBean> data) {
        this.data = data;
    }

    public void setData_num(String data_num) {
        this.data_num = data_num;
    }

    public void setEmpty_tips(String empty_tips) {
        this.empty_tips = empty_tips;
    }

    public void setIntimacy_num(String intimacy_num) {
        this.intimacy_num = intimacy_num;
    }

    /**
     * One friend row. Apart from userInfo, every field is a String except isPlaying, which is set
     * on the client through setPlaying and is not part of the friend's data.
     */
    public static class IntimacyDataBean implements Serializable {
        private String userid; //对方用户ID
        private String username; //我的备注名
        private String nickname;//对方的昵称
        private String avatar;// 对方的头像
        private String gender;// 对方的性别
        private String age;// 对方的年龄
        private String remark; //亲密度在一起多久 星座

        /**
         * A text flag, so compare it with "1" or "0" as strings. Null, or any other value, matches
         * neither documented state.
         */
        private String isfollowed; // 1：已关注 0：未关注
        /**
         * Nothing here keeps this object in step with the flat userid, nickname and avatar fields,
         * so setting one leaves the other unchanged.
         */
        private UserInfo userInfo;
        private String signsound; //花名册的语音
        private String signsoundtime;//花名册语音的时间

        private String avatar_frame_image;//头像框 图片
        private String avatar_frame_image_anim; //头像框 动画
        private String newslist_heart_icon ; //头像右下角图标
        private String friendly;//两人的关系
        /**
         * Like isfollowed, this flag is text and must be compared as a string.
         */
        private String friendly_icon_show;//0:不显示，1：显示

        /**
         * Defaults to false when a row is created. It is not transient, so a serialized copy of
         * the row keeps its current playing state.
         */
        private boolean isPlaying; //UI类型，标识是否正在播放语音

        public String getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_frame_image() {
            return avatar_frame_image;
        }

        public String getAvatar_frame_image_anim() {
            return avatar_frame_image_anim;
        }

        public String getFriendly() {
            return friendly;
        }

        public String getFriendly_icon_show() {
            return friendly_icon_show;
        }

        public String getGender() {
            return gender;
        }

        public String getIsfollowed() {
            return isfollowed;
        }

        public String getNewslist_heart_icon() {
            return newslist_heart_icon;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRemark() {
            return remark;
        }

        public String getSignsound() {
            return signsound;
        }

        public String getSignsoundtime() {
            return signsoundtime;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        /**
         * The is/set pair follows the JavaBeans boolean pattern, so bean tools see a property
         * named "playing", not "isPlaying".
         */
        public boolean isPlaying() {
            return isPlaying;
        }

        public void setAge(String age) {
            this.age = age;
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

        public void setFriendly(String friendly) {
            this.friendly = friendly;
        }

        public void setFriendly_icon_show(String friendly_icon_show) {
            this.friendly_icon_show = friendly_icon_show;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setIsfollowed(String isfollowed) {
            this.isfollowed = isfollowed;
        }

        public void setNewslist_heart_icon(String newslist_heart_icon) {
            this.newslist_heart_icon = newslist_heart_icon;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPlaying(boolean playing) {
            isPlaying = playing;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSignsound(String signsound) {
            this.signsound = signsound;
        }

        public void setSignsoundtime(String signsoundtime) {
            this.signsoundtime = signsoundtime;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }


}
