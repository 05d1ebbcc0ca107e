/*
 * Wraps a list response whose entries are DataBean records of user details, plus a me_like_sum
 * string, on top of BaseBean. Apart from the nested records, everything is plain storage with no
 * logic.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Only the nested DataBean declares Serializable here; whether the outer object can be serialized
 * depends on BaseBean.
 */
public class HeartListDataBean extends BaseBean {
    /**
     * Null until set, so an absent list and an empty list are different states that callers may
     * need to tell apart.
     */
    private List<DataBean> data;
    /**
     * Kept as a String, so any arithmetic on it needs parsing first.
     */
    private String me_like_sum;

    public List<DataBean> getData() {
        return this.data;
    }

    public String getMe_like_sum() {
        return this.me_like_sum;
    }

    public void setData(List<DataBean> list) {
        this.data = list;
    }

    public void setMe_like_sum(String me_like_sum) {
        this.me_like_sum = me_like_sum;
    }

    /**
     * Each record stores every value, including age, gender, dateline and userid, as a String.
     * None is checked for format, and numeric use needs parsing. Because every field is a String,
     * a record serializes without depending on any other class.
     */
    public static class DataBean implements Serializable {
        private String age;
        private String avatar;
        private String avatar_verify;
        /**
         * Stored exactly as given; nothing here converts it to a time value.
         */
        private String dateline;
        private String gender;
        private String nickname;
        private String nobility_level;
        private String remark;
        private String truenameverify;
        private String userid;
        private String username;

        public String getAge() {
            return this.age;
        }

        public String getAvatar() {
            return this.avatar;
        }

        public String getAvatar_verify() {
            return this.avatar_verify;
        }

        public String getDateline() {
            return this.dateline;
        }

        public String getGender() {
            return this.gender;
        }

        public String getNickname() {
            return this.nickname;
        }

        public String getNobility_level() {
            return this.nobility_level;
        }

        public String getRemark() {
            return this.remark;
        }

        public String getTruenameverify() {
            return this.truenameverify;
        }

        public String getUserid() {
            return this.userid;
        }

        public String getUsername() {
            return this.username;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_verify(String avatar_verify) {
            this.avatar_verify = avatar_verify;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNobility_level(String nobility_level) {
            this.nobility_level = nobility_level;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTruenameverify(String truenameverify) {
            this.truenameverify = truenameverify;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
