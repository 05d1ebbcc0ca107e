/*
 * Extends BaseBean with a DataBean payload made of background and title strings, a RewardInfoBean,
 * a DialogButton and a UserInfoBean. RewardInfoBean carries a list of CpClockRewordBean, and
 * UserInfoBean pairs two UserBean records, my and to, that share one shape. The nested types are
 * siblings inside the result, so DataBean reaches the others only through its fields. Counts, days
 * and times are Strings, and nothing here derives one field from another, so parsing and
 * consistency are left to callers. Unset objects and lists read back as null.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.cp.bean.CpClockRewordBean;

import java.io.Serializable;
import java.util.List;

public class CpClockInPageResult extends BaseBean {

    /**
     * Written as CpClockInPageResult.DataBean, which names the same nested DataBean declared
     * below; the qualifier has no effect on behaviour.
     */
    private CpClockInPageResult.DataBean data;

    public CpClockInPageResult.DataBean getData() {
        return data;
    }

    public void setData(CpClockInPageResult.DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{

        private String clock_list_bg;
        private String clock_list_title;
        private String userinfo_bg;
        private RewardInfoBean reward_info;
        /**
         * Uses DialogButton from the chat package, so changes to that type reach this payload too.
         */
        private DialogButton re_clock_pop;
        private String re_clock_text;
        /**
         * A String, not a parsed time; compare or convert it at the point of use.
         */
        private String create_time;
        /**
         * Both users of the pair live here; getUserinfo().getMy() throws NullPointerException if
         * userinfo was never set.
         */
        private UserInfoBean userinfo;

        public String getClock_list_bg() {
            return clock_list_bg;
        }

        public void setClock_list_bg(String clock_list_bg) {
            this.clock_list_bg = clock_list_bg;
        }

        public String getClock_list_title() {
            return clock_list_title;
        }

        public void setClock_list_title(String clock_list_title) {
            this.clock_list_title = clock_list_title;
        }

        public String getUserinfo_bg() {
            return userinfo_bg;
        }

        public void setUserinfo_bg(String userinfo_bg) {
            this.userinfo_bg = userinfo_bg;
        }

        public RewardInfoBean getReward_info() {
            return reward_info;
        }

        public void setReward_info(RewardInfoBean reward_info) {
            this.reward_info = reward_info;
        }

        public DialogButton getRe_clock_pop() {
            return re_clock_pop;
        }

        public void setRe_clock_pop(DialogButton re_clock_pop) {
            this.re_clock_pop = re_clock_pop;
        }

        public String getRe_clock_text() {
            return re_clock_text;
        }

        public void setRe_clock_text(String re_clock_text) {
            this.re_clock_text = re_clock_text;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public UserInfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserInfoBean userinfo) {
            this.userinfo = userinfo;
        }

    }

    /**
     * Holds the reward block: a title, a day count and the reward list, all read back exactly as
     * stored.
     */
    public static class RewardInfoBean implements Serializable{

        private String title;
        /**
         * Text form of a day count; a caller needing a number must parse it and handle null or
         * non-numeric values.
         */
        private String continuous_clock_days;
        /**
         * May be null or empty; each entry is a CpClockRewordBean, kept in whatever order the list
         * was set.
         */
        private List<CpClockRewordBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContinuous_clock_days() {
            return continuous_clock_days;
        }

        public void setContinuous_clock_days(String continuous_clock_days) {
            this.continuous_clock_days = continuous_clock_days;
        }

        public List<CpClockRewordBean> getList() {
            return list;
        }

        public void setList(List<CpClockRewordBean> list) {
            this.list = list;
        }

    }

    /**
     * The two UserBean slots are independent; nothing here keeps my and to distinct or non-null.
     */
    public static class UserInfoBean implements Serializable{

        private UserBean my;
        private UserBean to;

        public UserBean getMy() {
            return my;
        }

        public void setMy(UserBean my) {
            this.my = my;
        }

        public UserBean getTo() {
            return to;
        }

        public void setTo(UserBean to) {
            this.to = to;
        }

    }

    /**
     * One user's profile and clock-in button values; every field is a String and defaults to null.
     */
    public static class UserBean implements Serializable{

        private String nickname;
        private String gender;
        private String avatar;
        private String userid;
        /**
         * avatar_frame_image_anim and avatar_frame_image are separate values; neither falls back
         * to the other here.
         */
        private String avatar_frame_image_anim;
        private String avatar_frame_image;
        private String tag;
        private String clock_button_tag;
        private String clock_button_icon;
        private String clock_button_text;
        /**
         * clock_days_num and clock_days_str are set independently, so the number and its text can
         * disagree unless whoever calls the setters keeps them in step.
         */
        private String clock_days_num;
        private String clock_days_str;
        /**
         * Status kept as text; its accessors sit first in the class, which changes nothing about
         * how it is set or read.
         */
        private String clock_status;

        public String getClock_status() {
            return clock_status;
        }

        public void setClock_status(String clock_status) {
            this.clock_status = clock_status;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getAvatar_frame_image_anim() {
            return avatar_frame_image_anim;
        }

        public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
            this.avatar_frame_image_anim = avatar_frame_image_anim;
        }

        public String getAvatar_frame_image() {
            return avatar_frame_image;
        }

        public void setAvatar_frame_image(String avatar_frame_image) {
            this.avatar_frame_image = avatar_frame_image;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getClock_button_tag() {
            return clock_button_tag;
        }

        public void setClock_button_tag(String clock_button_tag) {
            this.clock_button_tag = clock_button_tag;
        }

        public String getClock_button_icon() {
            return clock_button_icon;
        }

        public void setClock_button_icon(String clock_button_icon) {
            this.clock_button_icon = clock_button_icon;
        }

        public String getClock_button_text() {
            return clock_button_text;
        }

        public void setClock_button_text(String clock_button_text) {
            this.clock_button_text = clock_button_text;
        }

        public String getClock_days_num() {
            return clock_days_num;
        }

        public void setClock_days_num(String clock_days_num) {
            this.clock_days_num = clock_days_num;
        }

        public String getClock_days_str() {
            return clock_days_str;
        }

        public void setClock_days_str(String clock_days_str) {
            this.clock_days_str = clock_days_str;
        }
    }
}
