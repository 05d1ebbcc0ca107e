/*
 * Models the response for one intimate-friend detail page: a BaseBean whose data field holds a
 * DataBean. That DataBean groups both users' profile snippets, the intimacy score, day counts,
 * several decoration and popup descriptors, background music and a list of level bands. Each
 * nested class is a Serializable holder of Strings or lists with getter and setter pairs, and no
 * method computes or checks anything. Values that look numeric, such as days, scores, line counts
 * and level bounds, are all Strings, so callers parse them before doing arithmetic.
 */
package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.ring.entity.RingInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的亲密好友数据详解
 */
public class IntimacyDetailsBean extends BaseBean {

    /**
     * Null until set. A caller reaching through getData() must check it first, and any nested
     * object below it can be null as well.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializing a DataBean also writes every non-null object it references. So the runtime type
     * of each field, including RingInfoBean and SendGiftBean, must be Serializable, or the write
     * fails with NotSerializableException.
     */
    public static class DataBean implements Serializable{

        /**
         * userinfo_friend and userinfo use two distinct nested types with the same six String
         * fields. A value of one cannot be assigned to the other; it has to be copied field by
         * field.
         */
        private UserinfoFriendBean userinfo_friend;//默契值日历的用户
        private UserinfoBean userinfo;//默契值日历上的用户
        /**
         * Null until set. The score, its hint text and its display title all live inside this one
         * object.
         */
        private FriendlyInfoBean friendly_info;//默契度信息
        private String know_days_text;//相识第8天
        /**
         * A raw day count kept as text next to know_days_text. Nothing here derives one from the
         * other, so both must be set for them to agree.
         */
        private String acquaintance_days;//相识天数
        private CrystalPedalBean crystal_pedal;//晶体踏板
        /**
         * Holds ShowListBean sections, each with a title, day and line values and its own list of
         * ListBean items. It is null until set.
         */
        private List<ShowListBean> show_list;//相识天数
        /**
         * Unlike most members, its type is a top-level class in this package rather than a nested
         * one.
         */
        private KarmaStoneBean karma_stone;//晶源石
        /**
         * Its type comes from the ring entity package; DataBean only holds the reference.
         */
        private RingInfoBean ring;//情侣戒指
        private StoryInfoBean story_info;//剧情弹窗
        private String small_love_image ;//默契值的小爱心动画
        /**
         * This field and cp_entrance share the SendGiftBean type but are independent references,
         * so changing one leaves the other as it is.
         */
        private SendGiftBean send_gift;//透明度，礼物值
        private MusicBean music;// 恋人之间的背景音乐
        private String wings_icon; //日历下面的小爱心
        private SendGiftBean cp_entrance;//CP入口
        /**
         * Holds level bands, each with min and max bounds stored as Strings. The bands are kept in
         * the order they were set; nothing here sorts them.
         */
        private List<FriendlyLevelBean> friendly_level; //亲密小助手
        public UserinfoFriendBean getUserinfo_friend() {
            return userinfo_friend;
        }



        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public FriendlyInfoBean getFriendly_info() {
            return friendly_info;
        }

        public String getKnow_days_text() {
            return know_days_text;
        }

        public String getAcquaintance_days() {
            return acquaintance_days;
        }

        public CrystalPedalBean getCrystal_pedal() {
            return crystal_pedal;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made by the caller show up in
         * this DataBean.
         */
        public List<ShowListBean> getShow_list() {
            return show_list;
        }

        public KarmaStoneBean getKarma_stone() {
            return karma_stone;
        }

        public RingInfoBean getRing() {
            return ring;
        }

        public StoryInfoBean getStory_info() {
            return story_info;
        }

        public String getSmall_love_image() {
            return small_love_image;
        }

        public SendGiftBean getSend_gift() {
            return send_gift;
        }

        public MusicBean getMusic() {
            return music;
        }

        public String getWings_icon() {
            return wings_icon;
        }

        public SendGiftBean getCp_entrance() {
            return cp_entrance;
        }

        /**
         * Like getShow_list, this returns the live list, which is null until set.
         */
        public List<FriendlyLevelBean> getFriendly_level() {
            return friendly_level;
        }

        public void setUserinfo_friend(UserinfoFriendBean userinfo_friend) {
            this.userinfo_friend = userinfo_friend;
        }



        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public void setFriendly_info(FriendlyInfoBean friendly_info) {
            this.friendly_info = friendly_info;
        }

        public void setKnow_days_text(String know_days_text) {
            this.know_days_text = know_days_text;
        }

        public void setAcquaintance_days(String acquaintance_days) {
            this.acquaintance_days = acquaintance_days;
        }

        public void setCrystal_pedal(CrystalPedalBean crystal_pedal) {
            this.crystal_pedal = crystal_pedal;
        }

        /**
         * Stores the given list reference without copying it, so later edits by the caller remain
         * visible here.
         */
        public void setShow_list(List<ShowListBean> show_list) {
            this.show_list = show_list;
        }

        public void setKarma_stone(KarmaStoneBean karma_stone) {
            this.karma_stone = karma_stone;
        }

        public void setRing(RingInfoBean ring) {
            this.ring = ring;
        }

        public void setStory_info(StoryInfoBean story_info) {
            this.story_info = story_info;
        }

        public void setSmall_love_image(String small_love_image) {
            this.small_love_image = small_love_image;
        }

        public void setSend_gift(SendGiftBean send_gift) {
            this.send_gift = send_gift;
        }

        public void setMusic(MusicBean music) {
            this.music = music;
        }

        public void setWings_icon(String wings_icon) {
            this.wings_icon = wings_icon;
        }

        public void setCp_entrance(SendGiftBean cp_entrance) {
            this.cp_entrance = cp_entrance;
        }

        public void setFriendly_level(List<FriendlyLevelBean> friendly_level) {
            this.friendly_level = friendly_level;
        }

        /**
         * Profile snippet for the other user. All six fields are independent Strings that nothing
         * checks or formats, so a key that is never set stays null.
         */
        public static class UserinfoFriendBean implements Serializable{

            private String userid;
            private String nickname;
            private String avatar;
            private String avatar_frame_image;
            private String avatar_frame_image_anim;
            private String tag;

            public String getUserid() {
                return userid;
            }

            public String getNickname() {
                return nickname;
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

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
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

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }

        /**
         * Has the same fields as UserinfoFriendBean in a different order, but it is a separate
         * type; neither class extends the other.
         */
        public static class UserinfoBean implements Serializable{

            private String userid;
            private String nickname;
            private String tag;
            private String avatar;
            private String avatar_frame_image_anim;
            private String avatar_frame_image;

            public String getUserid() {
                return userid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTag() {
                return tag;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getAvatar_frame_image_anim() {
                return avatar_frame_image_anim;
            }

            public String getAvatar_frame_image() {
                return avatar_frame_image;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
                this.avatar_frame_image_anim = avatar_frame_image_anim;
            }

            public void setAvatar_frame_image(String avatar_frame_image) {
                this.avatar_frame_image = avatar_frame_image;
            }
        }

        /**
         * val carries the raw score and title its display form; in the sample both read 56.
         * Nothing here keeps them consistent, so update them together.
         */
        public static class FriendlyInfoBean implements Serializable{
            /**
             * val : 56
             * text : 还有14点亲密关系升级；最高可达100点
             * title : 56点
             */

            private String val;
            private String text;
            private String title;

            public String getVal() {
                return val;
            }

            public String getText() {
                return text;
            }

            public String getTitle() {
                return title;
            }

            public void setVal(String val) {
                this.val = val;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Describes one decoration with its images, tag, title, toast text and a popup flag, plus
         * a list of String entries.
         */
        public static class CrystalPedalBean implements Serializable{

            private String bg_img;
            private String svga_img;
            private String tag;
            private String svga_img_frame;
            private String title;
            private String toast_text;
            /**
             * A text flag: compare it with "1" or "0" as strings. Null, or any other value,
             * matches neither documented mode.
             */
            private String is_click_popup;//1 弹窗, 0 弹窗兼容烟花

            /**
             * Stored as given and returned as the same list object. It is null until set.
             */
            private List<String> pedal_list;

            public String getBg_img() {
                return bg_img;
            }

            public String getSvga_img() {
                return svga_img;
            }

            public String getTag() {
                return tag;
            }

            public String getSvga_img_frame() {
                return svga_img_frame;
            }

            public String getTitle() {
                return title;
            }

            public String getToast_text() {
                return toast_text;
            }

            public List<String> getPedal_list() {
                return pedal_list;
            }

            public void setBg_img(String bg_img) {
                this.bg_img = bg_img;
            }

            public void setSvga_img(String svga_img) {
                this.svga_img = svga_img;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setSvga_img_frame(String svga_img_frame) {
                this.svga_img_frame = svga_img_frame;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setToast_text(String toast_text) {
                this.toast_text = toast_text;
            }

            public void setPedal_list(List<String> pedal_list) {
                this.pedal_list = pedal_list;
            }

            public String getIs_click_popup() {
                return is_click_popup;
            }

            public void setIs_click_popup(String is_click_popup) {
                this.is_click_popup = is_click_popup;
            }

        }

        /**
         * show_day and line_num are both Strings; in the sample both are 73, which is also the
         * text of the list's last item. Items stay in the order given, and nothing sorts them or
         * relates their text to show_day, as the sample's item text of 78 shows.
         */
        public static class ShowListBean implements Serializable{
            /**
             * show_day : 73
             * line_num : 73
             * title : 我的默契值
             * list : [{"tag":"intimacy_1","icon":"","text":"1","toast_text":"默契值为16时可见"},{"tag":"intimacy_7","icon":"","text":"10","toast_text":"默契值为时可见"},{"tag":"intimacy_11","icon":"","text":"18","toast_text":"默契值为0时可见"},{"tag":"intimacy_15","icon":"","text":"26","toast_text":"默契值为10时可见"},{"tag":"intimacy_18","icon":"","text":"37","toast_text":"默契值为5时可见"},{"tag":"intimacy_19","icon":"","text":"39","toast_text":"默契值为0时可见"},{"tag":"intimacy_20","icon":"","text":"78","toast_text":"默契值为0时可见"},{"tag":"intimacy_21","icon":"","text":"73","toast_text":"当前我的默契值"}]
             */

            private String show_day;
            private String line_num;
            private String title;
            private List<ListBean> list;

            public String getShow_day() {
                return show_day;
            }

            public String getLine_num() {
                return line_num;
            }

            public String getTitle() {
                return title;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setShow_day(String show_day) {
                this.show_day = show_day;
            }

            public void setLine_num(String line_num) {
                this.line_num = line_num;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One marker of a ShowListBean. Its icon can be an empty string, as in the sample, so
             * test it for emptiness as well as null before use.
             */
            public static class ListBean implements Serializable{
                /**
                 * tag : intimacy_1
                 * icon :
                 * text : 1
                 * toast_text : 默契值为16时可见
                 */

                private String tag;
                private String icon;
                private String text;
                private String toast_text;

                public String getTag() {
                    return tag;
                }

                public String getIcon() {
                    return icon;
                }

                public String getText() {
                    return text;
                }

                public String getToast_text() {
                    return toast_text;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public void setToast_text(String toast_text) {
                    this.toast_text = toast_text;
                }
            }
        }

        /**
         * Holds popup texts, including a separate English title field, and a nested button.
         */
        public static class StoryInfoBean implements Serializable{

            private String text;
            private String popup_icon;
            private String popup_title;
            private String popup_tips;
            private String popup_title_english;
            private String popup_body_first;
            private String popup_body;
            /**
             * Null until set. The button's label and tag are both read from this one
             * PopupButtonBean.
             */
            private PopupButtonBean popup_button;

            public String getText() {
                return text;
            }

            public String getPopup_icon() {
                return popup_icon;
            }

            public String getPopup_title() {
                return popup_title;
            }

            public String getPopup_tips() {
                return popup_tips;
            }


            public String getPopup_title_english() {
                return popup_title_english;
            }

            public String getPopup_body_first() {
                return popup_body_first;
            }

            public String getPopup_body() {
                return popup_body;
            }

            public PopupButtonBean getPopup_button() {
                return popup_button;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setPopup_icon(String popup_icon) {
                this.popup_icon = popup_icon;
            }

            public void setPopup_title(String popup_title) {
                this.popup_title = popup_title;
            }

            public void setPopup_tips(String popup_tips) {
                this.popup_tips = popup_tips;
            }

            public void setPopup_title_english(String popup_title_english) {
                this.popup_title_english = popup_title_english;
            }

            public void setPopup_body_first(String popup_body_first) {
                this.popup_body_first = popup_body_first;
            }

            public void setPopup_body(String popup_body) {
                this.popup_body = popup_body;
            }

            public void setPopup_button(PopupButtonBean popup_button) {
                this.popup_button = popup_button;
            }


        }

        /**
         * Holds name, key and path as given; the class neither reads nor checks the path.
         */
        public static class MusicBean implements Serializable{

            private String name;
            private String key;
            private String path;

            public String getName() {
                return name;
            }

            public String getKey() {
                return key;
            }

            public String getPath() {
                return path;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }

        /**
         * The type of StoryInfoBean.popup_button, pairing its label text with a tag String.
         */
        public static class PopupButtonBean implements Serializable{
            private String text;
            private String tag;

            public String getText() {
                return text;
            }

            public String getTag() {
                return tag;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }

        /**
         * One level band in friendly_level, with display strings and its min and max bounds.
         */
        public static class FriendlyLevelBean implements Serializable{

            private String heart_wing;
            private String icon;
            private String show_temperature;
            /**
             * min and max are Strings, so parse them before comparing a score. As text,
             * "9".compareTo("56") is positive because '9' sorts after '5', which would place 9
             * above 56.
             */
            private String max;
            private String min;
            private String type;
            private String title;

            public String getHeart_wing() {
                return heart_wing;
            }

            public String getIcon() {
                return icon;
            }

            public String getShow_temperature() {
                return show_temperature;
            }

            public String getMax() {
                return max;
            }

            public String getMin() {
                return min;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public void setHeart_wing(String heart_wing) {
                this.heart_wing = heart_wing;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setShow_temperature(String show_temperature) {
                this.show_temperature = show_temperature;
            }

            public void setMax(String max) {
                this.max = max;
            }

            public void setMin(String min) {
                this.min = min;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
