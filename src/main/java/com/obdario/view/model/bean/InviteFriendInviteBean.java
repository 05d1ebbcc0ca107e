/*
 * Models an invite-records response: BaseBean's part plus a data object whose detail list holds
 * one entry per invited user, with avatar, nickname, time, date and tag. The nested types are
 * Serializable, so a parsed result can be passed in a Bundle or Intent. Every value is kept as a
 * String, so callers parse any time or date themselves.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Invite records of the invite-friend screen: data.detail lists the invited users, grouped by date.
 */
public class InviteFriendInviteBean extends BaseBean {
    /**
     * Null until set, so callers must check it before reading detail.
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
         * A flat list that may be null or empty; entries are not split into groups here.
         */
        private List<DetailBean> detail;

        public static class DetailBean implements Serializable {
            private String avatar;
            private String nickname;
            /**
             * Kept apart from date as a second string, so showing both needs no parsing.
             */
            private String time;
            private String date;
            private String tag;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }
    }
}
