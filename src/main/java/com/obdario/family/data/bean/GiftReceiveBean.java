/*
 * Holds a received-gift list response: BaseBean's fields plus a list of DataBean records. Each
 * record names a user by id, nickname and avatar and carries the Gift, its count, a gold-coin
 * amount, a dateline and a description. All values are plain fields with getters and setters and
 * nothing is checked or converted.
 */
package com.obdario.family.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.Gift;

import java.io.Serializable;
import java.util.List;

public class GiftReceiveBean extends BaseBean {

    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One gift record; serializable so it can travel inside the list.
     */
    public static class DataBean implements Serializable {

        private String userid;
        private String nickname;
        private String avatar;
        /**
         * Count and coin amount are kept as strings, so any arithmetic needs parsing first.
         */
        private String gift_num;
        private String goldcoin;
        /**
         * Kept as raw text; nothing here turns it into a time value.
         */
        private String dateline;
        private String desc;

        private Gift gift;

        public String getAvatar() {
            return avatar;
        }

        public String getDateline() {
            return dateline;
        }

        public String getDesc() {
            return desc;
        }

        public Gift getGift() {
            return gift;
        }

        public String getGift_num() {
            return gift_num;
        }

        public String getGoldcoin() {
            return goldcoin;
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

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setGift(Gift gift) {
            this.gift = gift;
        }

        public void setGift_num(String gift_num) {
            this.gift_num = gift_num;
        }

        public void setGoldcoin(String goldcoin) {
            this.goldcoin = goldcoin;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
