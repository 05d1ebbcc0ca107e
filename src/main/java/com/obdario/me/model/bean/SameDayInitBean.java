/*
 * Extends CommonTagBean with a data block that sets up a screen. The block holds an avatar and an
 * avatar list, a check count, clock and cloud image parts, heartbeat text and image, result clock
 * and text, a birthday, a title, a button label, loading text, display switches and an optional
 * check-tips dialog. Every field except check_tips and avatar_list is a String and stays null when
 * absent. Nothing is validated or converted here, so the caller must read the show_ switches and
 * parse check_num itself.
 */
package com.obdario.me.model.bean;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

public class SameDayInitBean extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

     /**
      * Static nested class that is Serializable, so it can be created, stored or passed apart from
      * SameDayInitBean.
      */
     public static class DataBean implements Serializable {
        private String avatar;
        /**
         * The count is kept as text; parsing it as a number fails on null or non-numeric values.
         */
        private String check_num;
        /**
         * Inside, outside and scale variants of the clock are four separate strings, each with its
         * own setter, and unset ones stay null.
         */
        private String clock_inside;
        private String clock_out;
        private String clock_scale_inside;
        private String clock_scale_out;
        /**
         * Background, left, right and result cloud values are independent strings.
         */
        private String cloud_bg;
        private String cloud_left;
        private String cloud_right;
        private String cloud_result;
        /**
         * Heartbeat text and its image are stored separately, so either can be present without the
         * other.
         */
        private String heartbeat;
        private String heartbeat_img;
        /**
         * result_clock and result_clock_no are distinct fields; nothing here decides which one
         * applies.
         */
        private String result_clock;
        private String result_clock_no;
        private String result_txt;
        private String birthday;
        /**
         * Display switches are Strings, not booleans, so callers choose which text turns them on;
         * null means unset.
         */
        private String show_check;
        private String show_date_select;
        private String button;
        private String title;
        /**
         * The only nested object besides the list; it is null when no check-tips dialog was
         * supplied.
         */
        private DialogButton check_tips;
        private String loading_txt;
        /**
         * The setter stores the caller's list itself, so later changes to that list show through
         * getAvatar_list, and an absent list stays null rather than empty.
         */
        private List<String> avatar_list;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCheck_num() {
            return check_num;
        }

        public void setCheck_num(String check_num) {
            this.check_num = check_num;
        }

        public String getClock_inside() {
            return clock_inside;
        }

        public void setClock_inside(String clock_inside) {
            this.clock_inside = clock_inside;
        }

        public String getClock_out() {
            return clock_out;
        }

        public void setClock_out(String clock_out) {
            this.clock_out = clock_out;
        }

        public String getClock_scale_inside() {
            return clock_scale_inside;
        }

        public void setClock_scale_inside(String clock_scale_inside) {
            this.clock_scale_inside = clock_scale_inside;
        }

        public String getClock_scale_out() {
            return clock_scale_out;
        }

        public void setClock_scale_out(String clock_scale_out) {
            this.clock_scale_out = clock_scale_out;
        }

        public String getCloud_bg() {
            return cloud_bg;
        }

        public void setCloud_bg(String cloud_bg) {
            this.cloud_bg = cloud_bg;
        }

        public String getCloud_left() {
            return cloud_left;
        }

        public void setCloud_left(String cloud_left) {
            this.cloud_left = cloud_left;
        }

        public String getCloud_right() {
            return cloud_right;
        }

        public void setCloud_right(String cloud_right) {
            this.cloud_right = cloud_right;
        }

        public String getCloud_result() {
            return cloud_result;
        }

        public void setCloud_result(String cloud_result) {
            this.cloud_result = cloud_result;
        }

        public String getHeartbeat() {
            return heartbeat;
        }

        public void setHeartbeat(String heartbeat) {
            this.heartbeat = heartbeat;
        }

        public String getHeartbeat_img() {
            return heartbeat_img;
        }

        public void setHeartbeat_img(String heartbeat_img) {
            this.heartbeat_img = heartbeat_img;
        }

        public String getResult_clock() {
            return result_clock;
        }

        public void setResult_clock(String result_clock) {
            this.result_clock = result_clock;
        }

        public String getResult_clock_no() {
            return result_clock_no;
        }

        public void setResult_clock_no(String result_clock_no) {
            this.result_clock_no = result_clock_no;
        }

        public String getResult_txt() {
            return result_txt;
        }

        public void setResult_txt(String result_txt) {
            this.result_txt = result_txt;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getShow_check() {
            return show_check;
        }

        public void setShow_check(String show_check) {
            this.show_check = show_check;
        }

        public String getShow_date_select() {
            return show_date_select;
        }

        public void setShow_date_select(String show_date_select) {
            this.show_date_select = show_date_select;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public DialogButton getCheck_tips() {
            return check_tips;
        }

        public void setCheck_tips(DialogButton check_tips) {
            this.check_tips = check_tips;
        }

        public String getLoading_txt() {
            return loading_txt;
        }

        public void setLoading_txt(String loading_txt) {
            this.loading_txt = loading_txt;
        }

        public List<String> getAvatar_list() {
            return avatar_list;
        }

        public void setAvatar_list(List<String> avatar_list) {
            this.avatar_list = avatar_list;
        }
    }
}
