/*
 * Response bean for the star wish home and list pages. It holds BaseBean fields plus a DataBean
 * with page-level counts, banner strings, a video list, a timestamp and the list of wishes. Each
 * wish is a ListBean with author, content and praise details. Every scalar is a String, and the
 * snake_case field names match the JSON keys that a field-name-based parser such as Gson binds.
 * Renaming a field therefore changes which key fills it.
 */
package com.obdario.starwish.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.model.bean.VideoListBean;
import java.io.Serializable;
import java.util.List;

/**
 * 星愿列表接口返回
 */
public class StarWishListBean extends BaseBean implements Serializable {

    /**
     * Stays null until it is set; check it before reading any page field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 星愿首页/列表页数据
     */
    public static class DataBean implements Serializable {

        /**
         * The counts arrive as strings, so callers convert them before doing arithmetic and must
         * allow for null or non-numeric values.
         */
        private String star_wish_num;
        private String praises_num;
        private String banner;
        private String banner_tag;
        private String banner_drop_down_bg;
        /**
         * Reuses the shared VideoListBean type; like list, it stays null, not empty, when it is
         * not set.
         */
        private List<VideoListBean> video_list;
        /**
         * Kept as an opaque string; nothing in this bean parses or compares it.
         */
        private String timestamp;
        /**
         * Each element is one wish, kept in the order it was set.
         */
        private List<ListBean> list;

        public String getStar_wish_num() {
            return star_wish_num;
        }

        public void setStar_wish_num(String star_wish_num) {
            this.star_wish_num = star_wish_num;
        }

        public String getPraises_num() {
            return praises_num;
        }

        public void setPraises_num(String praises_num) {
            this.praises_num = praises_num;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getBanner_tag() {
            return banner_tag;
        }

        public void setBanner_tag(String banner_tag) {
            this.banner_tag = banner_tag;
        }

        public String getBanner_drop_down_bg() {
            return banner_drop_down_bg;
        }

        public void setBanner_drop_down_bg(String banner_drop_down_bg) {
            this.banner_drop_down_bg = banner_drop_down_bg;
        }

        public List<VideoListBean> getVideo_list() {
            return video_list;
        }

        public void setVideo_list(List<VideoListBean> video_list) {
            this.video_list = video_list;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    /**
     * 一条星愿
     */
    public static class ListBean implements Serializable {

        /**
         * id and userid are strings, so comparing them needs equals rather than ==.
         */
        private String id;
        private String userid;
        private String nickname;
        private String avatar;
        /**
         * gender and age are strings too; any numeric handling happens in the caller.
         */
        private String gender;
        private String age;
        private String content;
        /**
         * Stored as given; this bean holds no date type and does no formatting.
         */
        private String format_dateline;
        private String type_icon;
        /**
         * Flag strings stored as received. This bean defines no accepted values, so each caller
         * decides how to compare them.
         */
        private String is_praises;
        private String is_flicker;
        private String praises_desc;
        /**
         * A plain list of strings that may be null; no size limit is enforced here.
         */
        private List<String> praises_users_avatar;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFormat_dateline() {
            return format_dateline;
        }

        public void setFormat_dateline(String format_dateline) {
            this.format_dateline = format_dateline;
        }

        public String getType_icon() {
            return type_icon;
        }

        public void setType_icon(String type_icon) {
            this.type_icon = type_icon;
        }

        public String getIs_praises() {
            return is_praises;
        }

        public void setIs_praises(String is_praises) {
            this.is_praises = is_praises;
        }

        public String getIs_flicker() {
            return is_flicker;
        }

        public void setIs_flicker(String is_flicker) {
            this.is_flicker = is_flicker;
        }

        public String getPraises_desc() {
            return praises_desc;
        }

        public void setPraises_desc(String praises_desc) {
            this.praises_desc = praises_desc;
        }

        public List<String> getPraises_users_avatar() {
            return praises_users_avatar;
        }

        public void setPraises_users_avatar(List<String> praises_users_avatar) {
            this.praises_users_avatar = praises_users_avatar;
        }
    }
}
