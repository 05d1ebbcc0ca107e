/*
 * Holds one page of gift records. DataBean keeps two empty-state strings and the list of ListBean
 * records, and each ListBean is the item LoveHomeItemBinder draws as one row. Besides the sender
 * and gift fields that row shows, a record also carries gift_id, gift_num, tag and two Gift
 * objects for blind-box and regular gift data. Every member is a plain getter/setter pair with no
 * checks, so any absent value reads as null.
 */
package com.obdario.ranking.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.Gift;

import java.io.Serializable;
import java.util.List;

public class LoveHomeListBean extends BaseBean {

    private DataBean data;



    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * getList returns the stored list itself, which is null rather than empty when none was set,
     * so code that iterates it has to handle null.
     */
    public static class DataBean implements Serializable {

        private String empty_text_1;
        private String empty_text_2;
        private List<ListBean> list;

        public String getEmpty_text_1() {
            return empty_text_1;
        }

        public String getEmpty_text_2() {
            return empty_text_2;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setEmpty_text_1(String empty_text_1) {
            this.empty_text_1 = empty_text_1;
        }

        public void setEmpty_text_2(String empty_text_2) {
            this.empty_text_2 = empty_text_2;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Serializable, so both Gift members must be serializable as well for a record to be
         * written out.
         */
        public static class ListBean implements Serializable {

            /** 用户id */
            private String userid;
            /** 用户昵称 */
            private String nickname;
            /** 用户头像 */
            private String avatar;

            /** 礼物id  */
            private String gift_id;
            /** 礼物名  */
            private String gift_name;
            /** 礼物图片  */
            private String gift_image;
            /** 礼物数量  */
            private String gift_num;
            /** 送礼时间  */
            private String dateline;
            /** 是否盲盒  */
            private String is_bindbox;
            /** 标签 */
            private String tag;
            /** 盲盒数据 */
            private Gift bindbox_info;
            /** 礼物数据 */
            private Gift gift_info;

            public String getUserid() {
                return userid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getGift_id() {
                return gift_id;
            }

            public String getGift_name() {
                return gift_name;
            }

            public String getGift_image() {
                return gift_image;
            }

            /**
             * The count is kept as a String and must be parsed before any arithmetic.
             */
            public String getGift_num() {
                return gift_num;
            }

            public String getDateline() {
                return dateline;
            }

            /**
             * LoveHomeItemBinder treats only the exact string "1" as a blind box; every other
             * value, including null, counts as not one.
             */
            public String getIs_bindbox() {
                return is_bindbox;
            }

            public String getTag() {
                return tag;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setGift_id(String gift_id) {
                this.gift_id = gift_id;
            }

            public void setGift_name(String gift_name) {
                this.gift_name = gift_name;
            }

            public void setGift_image(String gift_image) {
                this.gift_image = gift_image;
            }

            public void setGift_num(String gift_num) {
                this.gift_num = gift_num;
            }

            public void setDateline(String dateline) {
                this.dateline = dateline;
            }

            public void setIs_bindbox(String is_bindbox) {
                this.is_bindbox = is_bindbox;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            /**
             * bindbox_info and gift_info are separate Gift objects; nothing here keeps them in
             * step with gift_id, gift_name or gift_image.
             */
            public Gift getBindbox_info() {
                return bindbox_info;
            }

            public void setBindbox_info(Gift bindbox_info) {
                this.bindbox_info = bindbox_info;
            }

            public Gift getGift_info() {
                return gift_info;
            }

            public void setGift_info(Gift gift_info) {
                this.gift_info = gift_info;
            }


        }
    }
}
