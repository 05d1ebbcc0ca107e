/*
 * Holds the ranking section of the discover page as two levels of lists, both named data. The
 * outer list has one RankDataBean per board, and each board's data lists its RankUserInfoBean
 * entries. There are only getters and setters, so nothing here limits a board to three users.
 */
package com.obdario.discover.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * 发现页排行榜一栏：每个榜单（title/name/type）带前三名用户。
 */
public class RanklistTop3Bean extends BaseBean {

    /**
     * The outer level lists the boards. It is null when the response leaves it out.
     */
    private List<RankDataBean> data;

    public List<RankDataBean> getData() {
        return data;
    }

    public void setData(List<RankDataBean> data) {
        this.data = data;
    }

    /**
     * title, name and type are kept as raw strings. Nothing here maps type to a kind of board.
     */
    public static class RankDataBean {
        private String title;
        private String name;
        private String type;
        /**
         * Has the same name as the outer field but holds users, not boards. Check which level a
         * getData call is on.
         */
        private List<RankUserInfoBean> data;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<RankUserInfoBean> getData() {
            return data;
        }

        public void setData(List<RankUserInfoBean> data) {
            this.data = data;
        }

        /** 榜上的一名用户；守护类榜单还有送出方（from_*） */
        public static class RankUserInfoBean {
            /**
             * userid and avatar describe the ranked user. The from_ pair stays null when the
             * response leaves it out.
             */
            private String userid;
            private String avatar;
            private String from_userid;
            private String from_avatar;

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getFrom_userid() {
                return from_userid;
            }

            public void setFrom_userid(String from_userid) {
                this.from_userid = from_userid;
            }

            public String getFrom_avatar() {
                return from_avatar;
            }

            public void setFrom_avatar(String from_avatar) {
                this.from_avatar = from_avatar;
            }
        }
    }
}
