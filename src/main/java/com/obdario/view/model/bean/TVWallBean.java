/*
 * Models a gift-wall response. The top-level object carries one DataBean, which holds page-level
 * settings and a list of TVWallDetailsBean entries; the settings are a share background, titles, a
 * menu and an EmptyBean text block, and each entry describes one gift from a sender to a receiver.
 * Gson builds the tree from JSON by field name, with one @SerializedName override in
 * TitleMenuBean. The nested classes share no state and need no call order, and every getter
 * returns what was set, or null.
 */
package com.obdario.view.model.bean;

import com.google.gson.annotations.SerializedName;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Extends CommonTagBean, so the response also carries whatever that base class declares; only the
 * data object is added here.
 */
public class TVWallBean extends CommonTagBean {
    /**
     "data":
     "bg_url" // 分享图片背景
     "smegma_url" // 跳转url
     "list" // 数据信息
         "fid" // 玫瑰收藏id
         "from_userid" // 赠送人id
         "from_nickname" // 赠送人昵称
         "from_avatar" // 赠送人头像
         "from_tag" // 赠送人vip标签
         "to_userid" // 受赠人id
         "to_nickname" // 受赠人昵称
         "to_avatar" // 受赠人头像
         "to_tag" // 受赠人vip标签
         "gift_height" // 礼物高度
         "gift_width" // 礼物宽度
         "middle_url" // url跳转
         "middle_url_tag" // url标记
         "text_bg" // 文本背景
         "title" // 礼物标题
         "desc" // 详细信息
         "lock_time" // 展示的时间秒
     "request_time" // 请求的时间戳
     "timestamp" // 请求的时间戳
     */

    private DataBean data;

    /**
     * Page-level values live here, and this class and its element types are Serializable, so a
     * whole DataBean can be serialized with its lists and nested beans.
     */
    public static class DataBean implements Serializable {
        private String bg_url;
        private String smegma_url;
        /**
         * Entries keep server order; the list is null when the key is missing, so callers should
         * check before iterating rather than assume it is empty.
         */
        private List<TVWallDetailsBean> list;

        /**
         * request_time and timestamp are both kept as sent; nothing here converts or compares
         * them, so any freshness check must parse them itself.
         */
        private String request_time;
        private String timestamp;
        /**
         * title_menu, title, title_slide, default_desc and web_tag are not in the key comment
         * above; they bind by field name like the rest.
         */
        private List<TitleMenuBean> title_menu;
        private String title;
        private String title_slide;

        /**
         * Typed as the nested EmptyBean, a tag, tag_text and text triple, and null if the response
         * omits it.
         */
        private EmptyBean default_desc;
        private String web_tag;

        public String getBg_url() {
            return bg_url;
        }

        public EmptyBean getDefault_desc() {
            return default_desc;
        }

        public List<TVWallDetailsBean> getList() {
            return list;
        }

        public String getRequest_time() {
            return request_time;
        }

        public String getSmegma_url() {
            return smegma_url;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getTitle() {
            return title;
        }

        public List<TitleMenuBean> getTitle_menu() {
            return title_menu;
        }

        public String getTitle_slide() {
            return title_slide;
        }

        public String getWeb_tag() {
            return web_tag;
        }

        public void setBg_url(String bg_url) {
            this.bg_url = bg_url;
        }

        public void setDefault_desc(EmptyBean default_desc) {
            this.default_desc = default_desc;
        }

        public void setList(List<TVWallDetailsBean> list) {
            this.list = list;
        }

        public void setRequest_time(String request_time) {
            this.request_time = request_time;
        }

        public void setSmegma_url(String smegma_url) {
            this.smegma_url = smegma_url;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_menu(List<TitleMenuBean> title_menu) {
            this.title_menu = title_menu;
        }

        public void setTitle_slide(String title_slide) {
            this.title_slide = title_slide;
        }

        public void setWeb_tag(String web_tag) {
            this.web_tag = web_tag;
        }
    }

    /**
     * Returns null when the response has no data object, so callers must check before reading any
     * nested value.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class TitleMenuBean implements Serializable {
        /**
         * "default" is a Java keyword and cannot be a field name, so the JSON key is bound to
         * defaultX; renaming defaultX keeps working, but dropping the annotation would stop the
         * key from being read.
         */
        @SerializedName("default")
        private String defaultX;
        private String title;
        private String name;
        private String tag;

        public String getDefaultX() {
            return defaultX;
        }

        public String getName() {
            return name;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public void setDefaultX(String defaultX) {
            this.defaultX = defaultX;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Describes one gift on the wall; TVWallTopBean reuses this class for both its list and its
     * current item, so changes here affect both responses.
     */
    public static class TVWallDetailsBean implements Serializable {
        private String fid;
        private String from_userid;
        private String from_nickname;
        private String from_avatar;
        /**
         * from_hide_status and to_hide_status are not in the key comment above; they are raw
         * strings that nothing here interprets.
         */
        private String from_hide_status;

        private String from_tag;

        private String to_userid;
        private String to_nickname;
        private String to_avatar;

        private String to_hide_status;


        private String to_tag;

        /**
         * Gift size arrives as text, so sizing a view means parsing it, for example "120" becomes
         * 120 through Integer.parseInt, and guarding against null or non-numeric values that would
         * throw.
         */
        private String gift_height;
        private String gift_width;

        private String middle_url;

        private String middle_url_tag;

        private String text_bg;

        /**
         * top_bg and style are further fields not in the key comment, and like the others they
         * pass through untouched.
         */
        private String top_bg;

        private String title;
        private String desc;
        /**
         * Held as text; to schedule in milliseconds, parse it and multiply, so "5" gives 5000 ms.
         */
        private String lock_time;
        private String style;

        /**
         * The getters and setters below only read and write fields; none trims, validates or
         * supplies a default.
         */
        public String getDesc() {
            return desc;
        }

        public String getLock_time() {
            return lock_time;
        }

        public String getStyle() {
            return style;
        }

        public String getTop_bg() {
            return top_bg;
        }

        public String getFid() {
            return fid;
        }

        public String getFrom_avatar() {
            return from_avatar;
        }

        public String getFrom_hide_status() {
            return from_hide_status;
        }

        public String getFrom_nickname() {
            return from_nickname;
        }

        public String getFrom_tag() {
            return from_tag;
        }

        public String getFrom_userid() {
            return from_userid;
        }

        public String getGift_height() {
            return gift_height;
        }

        public String getGift_width() {
            return gift_width;
        }

        public String getMiddle_url() {
            return middle_url;
        }

        public String getMiddle_url_tag() {
            return middle_url_tag;
        }

        public String getText_bg() {
            return text_bg;
        }

        public String getTitle() {
            return title;
        }

        public String getTo_avatar() {
            return to_avatar;
        }

        public String getTo_hide_status() {
            return to_hide_status;
        }

        public String getTo_nickname() {
            return to_nickname;
        }

        public String getTo_tag() {
            return to_tag;
        }

        public String getTo_userid() {
            return to_userid;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setLock_time(String lock_time) {
            this.lock_time = lock_time;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setTop_bg(String top_bg) {
            this.top_bg = top_bg;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setFrom_avatar(String from_avatar) {
            this.from_avatar = from_avatar;
        }

        public void setFrom_hide_status(String from_hide_status) {
            this.from_hide_status = from_hide_status;
        }

        public void setFrom_nickname(String from_nickname) {
            this.from_nickname = from_nickname;
        }

        public void setFrom_tag(String from_tag) {
            this.from_tag = from_tag;
        }

        public void setFrom_userid(String from_userid) {
            this.from_userid = from_userid;
        }

        public void setGift_height(String gift_height) {
            this.gift_height = gift_height;
        }

        public void setGift_width(String gift_width) {
            this.gift_width = gift_width;
        }

        public void setMiddle_url(String middle_url) {
            this.middle_url = middle_url;
        }

        public void setMiddle_url_tag(String middle_url_tag) {
            this.middle_url_tag = middle_url_tag;
        }

        public void setText_bg(String text_bg) {
            this.text_bg = text_bg;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTo_avatar(String to_avatar) {
            this.to_avatar = to_avatar;
        }

        public void setTo_hide_status(String to_hide_status) {
            this.to_hide_status = to_hide_status;
        }

        public void setTo_nickname(String to_nickname) {
            this.to_nickname = to_nickname;
        }

        public void setTo_tag(String to_tag) {
            this.to_tag = to_tag;
        }

        public void setTo_userid(String to_userid) {
            this.to_userid = to_userid;
        }
    }

    /**
     * A three-string holder used as DataBean.default_desc, and any of its fields may be null.
     */
    public static class EmptyBean implements Serializable {
        private String tag;
        private String tag_text;
        private String text;

        public String getTag() {
            return tag;
        }

        public String getTag_text() {
            return tag_text;
        }

        public String getText() {
            return text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTag_text(String tag_text) {
            this.tag_text = tag_text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
