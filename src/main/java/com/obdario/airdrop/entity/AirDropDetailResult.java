/*
 * Models the detail reply for one airdrop as a BaseBean subclass whose data field carries totals,
 * one user's info and the list of individual receipts. DataBean holds received and total counts
 * and gold amounts, UserinfoBean a user's id, nickname and avatar, and ReceiveListBean one row per
 * receipt with gift and receiver details. The nested classes implement Serializable, so a DataBean
 * can go through Java serialization together with the user and receipt objects it references. The
 * outer class adds nothing beyond the data holder and its accessors.
 */
package com.obdario.airdrop.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 空投详情
 */
public class AirDropDetailResult extends BaseBean {

    /**
     * Null until setData is called. Callers reading getData().getReceive_list() must check both
     * the data object and the list, since nothing here supplies defaults.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean  implements Serializable {

        /**
         * Counts and gold amounts come in received/total pairs, all as Strings. A progress figure
         * needs both parsed by the caller; for example, receive_count "3" and total_count "10"
         * give 3 of 10.
         */
        private String receive_count;
        private String receive_gold;
        private String total_gold;
        private String total_count;
        private UserinfoBean userinfo;
        /**
         * The list reference is stored and returned as is, so changes made through the getter's
         * result appear in this object. Null means no list was set, which is different from an
         * empty list.
         */
        private List<ReceiveListBean> receive_list;

        public String getReceive_count() {
            return receive_count;
        }

        public String getReceive_gold() {
            return receive_gold;
        }

        public List<ReceiveListBean> getReceive_list() {
            return receive_list;
        }

        public String getTotal_count() {
            return total_count;
        }

        public String getTotal_gold() {
            return total_gold;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setReceive_count(String receive_count) {
            this.receive_count = receive_count;
        }

        public void setReceive_gold(String receive_gold) {
            this.receive_gold = receive_gold;
        }

        public void setReceive_list(List<ReceiveListBean> receive_list) {
            this.receive_list = receive_list;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }

        public void setTotal_gold(String total_gold) {
            this.total_gold = total_gold;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public static class UserinfoBean  implements Serializable {

            private String avatar;
            private String nickname;
            private String userid;

            public String getAvatar() {
                return avatar;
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

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }
        }

        public static class ReceiveListBean  implements Serializable {

            private String avatar;
            private String gift_id;
            /**
             * is_best is a String flag rather than a boolean, so callers compare its text. This
             * class does not fix which values count as true.
             */
            private String is_best;
            private String nickname;
            private String gift_image;
            private String gift_name;
            /**
             * receive_time and gift_price are kept as unparsed strings, so sorting or summing
             * receipts requires the caller to convert them first.
             */
            private String receive_time;
            private String gift_price;
            private String userid;

            public String getAvatar() {
                return avatar;
            }

            public String getGift_id() {
                return gift_id;
            }

            public String getGift_image() {
                return gift_image;
            }

            public String getGift_name() {
                return gift_name;
            }

            public String getGift_price() {
                return gift_price;
            }

            public String getIs_best() {
                return is_best;
            }

            public String getNickname() {
                return nickname;
            }

            public String getReceive_time() {
                return receive_time;
            }

            public String getUserid() {
                return userid;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setGift_id(String gift_id) {
                this.gift_id = gift_id;
            }

            public void setGift_image(String gift_image) {
                this.gift_image = gift_image;
            }

            public void setGift_name(String gift_name) {
                this.gift_name = gift_name;
            }

            public void setGift_price(String gift_price) {
                this.gift_price = gift_price;
            }

            public void setIs_best(String is_best) {
                this.is_best = is_best;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setReceive_time(String receive_time) {
                this.receive_time = receive_time;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }
        }
    }
}
