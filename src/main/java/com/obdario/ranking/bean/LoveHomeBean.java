/*
 * Holds the data behind a page about a user and a friend (userinfo and userinfo_friend). DataBean
 * carries companionship-day text and two index groups, bless and love, each as text, value, number
 * and rate strings. It also holds images for an interaction area, a gift-list title, a list of
 * params and ring, ring-box and karma-stone objects. LoveHomeBean only adds one DataBean on top of
 * BaseBean. Every member is a plain getter/setter pair with no checks, so a value that was never
 * set reads as null. Numeric-looking values such as bless_index_num or love_index_rate are Strings
 * that their users must parse.
 */
package com.obdario.ranking.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.model.bean.KarmaStoneBean;
import com.obdario.ring.entity.RingInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * getData returns null until setData has been called; nothing here creates a DataBean by default.
 */
public class LoveHomeBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being Serializable, a DataBean is written out together with everything it references. That
     * works only if the nested UserinfoBean, RingInfoBean, RingBoxBean and KarmaStoneBean values
     * are serializable too; UserinfoBean and RingBoxBean declare it below.
     */
    public static class DataBean implements Serializable {

        /** bottom_button_text */
        private String bottom_button_text;
        /** userinfo */
        private UserinfoBean userinfo;
        /** userinfo_friend */
        private UserinfoBean userinfo_friend;
        /** header_right_tag */
        private String header_right_tag;

        /** watch_days_text 陪伴天数*/
        private String watch_days_text;
        /** bless_index_text  福缘值 */
        private String bless_index_text;
        /** bless_index  */
        private String bless_index;
        /** bless_index_num */
        private String bless_index_num;
        /** bless_index_rate  */
        private String bless_index_rate;
        /** love_index_text */
        private String love_index_text;
        /** love_index  */
        private String love_index;
        /** love_index_num */
        private String love_index_num;
        /** love_index_rate  */
        private String love_index_rate;

        /**
         * 宠爱互动背景图片
         */
        private String eab_img_bg;

        /**
         * 宠爱互动对方的玫瑰
         */
        private String eab_rose_l;
        /**
         * 宠爱互动自己的玫瑰
         */
        private String eab_rose_r;

        /** gift_list_title */
        private String gift_list_title;

        /** 跳转到福石页面的params */
        private List<String> love_index_skip_gold ;


        /**
         * Getters return the stored values as they are; strings are not trimmed or defaulted, so
         * an absent value reaches the caller as null.
         */
        public String getBottom_button_text() {
            return bottom_button_text;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public UserinfoBean getUserinfo_friend() {
            return userinfo_friend;
        }

        public String getHeader_right_tag() {
            return header_right_tag;
        }

        public String getWatch_days_text() {
            return watch_days_text;
        }

        public String getBless_index_text() {
            return bless_index_text;
        }

        public String getBless_index() {
            return bless_index;
        }

        public String getBless_index_num() {
            return bless_index_num;
        }

        public String getBless_index_rate() {
            return bless_index_rate;
        }

        public String getLove_index_text() {
            return love_index_text;
        }

        public String getLove_index() {
            return love_index;
        }

        public String getLove_index_num() {
            return love_index_num;
        }

        public String getLove_index_rate() {
            return love_index_rate;
        }

        public String getEab_img_bg() {
            return eab_img_bg;
        }

        public String getEab_rose_l() {
            return eab_rose_l;
        }

        public String getEab_rose_r() {
            return eab_rose_r;
        }

        public String getGift_list_title() {
            return gift_list_title;
        }

        /**
         * Returns the list object itself, so any change a caller makes to it is also seen through
         * this bean.
         */
        public List<String> getLove_index_skip_gold() {
            return love_index_skip_gold;
        }

        /**
         * Setters overwrite without validation; passing null clears a value.
         */
        public void setBottom_button_text(String bottom_button_text) {
            this.bottom_button_text = bottom_button_text;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public void setUserinfo_friend(UserinfoBean userinfo_friend) {
            this.userinfo_friend = userinfo_friend;
        }

        public void setHeader_right_tag(String header_right_tag) {
            this.header_right_tag = header_right_tag;
        }

        public void setWatch_days_text(String watch_days_text) {
            this.watch_days_text = watch_days_text;
        }

        public void setBless_index_text(String bless_index_text) {
            this.bless_index_text = bless_index_text;
        }

        public void setBless_index(String bless_index) {
            this.bless_index = bless_index;
        }

        public void setBless_index_num(String bless_index_num) {
            this.bless_index_num = bless_index_num;
        }

        public void setBless_index_rate(String bless_index_rate) {
            this.bless_index_rate = bless_index_rate;
        }

        public void setLove_index_text(String love_index_text) {
            this.love_index_text = love_index_text;
        }

        public void setLove_index(String love_index) {
            this.love_index = love_index;
        }

        public void setLove_index_num(String love_index_num) {
            this.love_index_num = love_index_num;
        }

        public void setLove_index_rate(String love_index_rate) {
            this.love_index_rate = love_index_rate;
        }

        public void setEab_img_bg(String eab_img_bg) {
            this.eab_img_bg = eab_img_bg;
        }

        public void setEab_rose_l(String eab_rose_l) {
            this.eab_rose_l = eab_rose_l;
        }

        public void setEab_rose_r(String eab_rose_r) {
            this.eab_rose_r = eab_rose_r;
        }

        public void setGift_list_title(String gift_list_title) {
            this.gift_list_title = gift_list_title;
        }

        /**
         * Keeps the caller's list reference without copying it, so later edits to that list also
         * change this bean.
         */
        public void setLove_index_skip_gold(List<String> love_index_skip_gold) {
            this.love_index_skip_gold = love_index_skip_gold;
        }

        /** 戒指信息  */
        private RingInfoBean ring;
        /** 礼盒信息  */
        private RingBoxBean ring_box;

        /**
         * A single RingInfoBean, the same type that LoveHomeRingItemBinder draws as one list row.
         */
        public RingInfoBean getRing() {
            return ring;
        }

        public void setRing(RingInfoBean ring) {
            this.ring = ring;
        }

        /**
         * Groups a title, an icon, an is_show flag and a list of RingInfoBean; see RingBoxBean.
         */
        public RingBoxBean getRing_box() {
            return ring_box;
        }

        public void setRing_box(RingBoxBean ring_box) {
            this.ring_box = ring_box;
        }

        /** 福缘值点击跳转到福石页面显示的内容  */
        private KarmaStoneBean karma_stone;

        /**
         * Only stored and returned here; its content is defined by KarmaStoneBean.
         */
        public KarmaStoneBean getKarma_stone() {
            return karma_stone;
        }

        public void setKarma_stone(KarmaStoneBean karma_stone) {
            this.karma_stone = karma_stone;
        }

        /**
         * Used for both userinfo and userinfo_friend, so the two users share one shape: id, tag,
         * nickname and avatar, all as strings.
         */
        public static class UserinfoBean implements Serializable {

            private String userid;
            private String tag;
            private String nickname;
            private String avatar;

            public String getUserid() {
                return userid;
            }

            public String getTag() {
                return tag;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        /**
         * Same four fields as UserinfoBean, but a separate type. Because the DataBean fields above
         * are typed UserinfoBean, an instance of this class cannot be assigned to them.
         */
        public static class UserinfoFriendBean implements Serializable {

            private String userid;
            private String tag;
            private String nickname;
            private String avatar;

            public String getUserid() {
                return userid;
            }

            public String getTag() {
                return tag;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        /**
         * Holds a ring id, two oid strings, a static image and a dynamic image. Unlike the other
         * nested types it does not implement Serializable, so it cannot be part of a serialized
         * object.
         */
        public static class RingBean {
            /** rid  */
            private String rid;
            /** oid_a  */
            private String oid_a;
            /** oid_b  */
            private String oid_b;
            /** ring_image  */
            private String ring_image;
            /** image_dynamic  */
            private String image_dynamic;

            public String getRid() {
                return rid;
            }

            public String getOid_a() {
                return oid_a;
            }

            public String getOid_b() {
                return oid_b;
            }

            public String getRing_image() {
                return ring_image;
            }

            public String getImage_dynamic() {
                return image_dynamic;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public void setOid_a(String oid_a) {
                this.oid_a = oid_a;
            }

            public void setOid_b(String oid_b) {
                this.oid_b = oid_b;
            }

            public void setRing_image(String ring_image) {
                this.ring_image = ring_image;
            }

            public void setImage_dynamic(String image_dynamic) {
                this.image_dynamic = image_dynamic;
            }
        }
    }
}
