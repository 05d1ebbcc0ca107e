/*
 * Wraps a response on BaseBean whose data field holds the full configuration under DataBean:
 * invite code and copy texts, share buttons and two share option lists, switch tags, reward
 * entries, rules, a bind-code dialog and a feed list. Each nested static class maps one
 * sub-object, and all are Serializable. Any referenced type, such as PopupInfo.PopupInfoBean, must
 * also be serializable for the graph to serialize without NotSerializableException. No field has a
 * default, so anything absent stays null, and lists are kept by reference.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.ring.entity.PopupInfo;

import java.io.Serializable;
import java.util.List;

public class InviteFriendBean extends BaseBean {
    /**
     * Java serialization checks this id on read. Changing it makes previously serialized copies
     * fail with InvalidClassException.
     */
    private static final long serialVersionUID = 8121690127921923718L;
    /**
     * Null until setData runs, so a reader chaining getData() calls needs a null check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Holds every field of the data object. Unlike the outer class and ShareConfigBean, it
     * declares no serialVersionUID, so the JVM computes one from its members, and adding or
     * removing a field changes it.
     */
    public static class DataBean implements Serializable {

        private String feed_list_icon;

        /**
         * ShareLinkButtonBean and SharePosterButtonBean have the same tag and img shape but are
         * separate types, so one cannot be assigned where the other is expected.
         */
        private ShareLinkButtonBean share_link_button;

        private SharePosterButtonBean share_poster_button;
        /**
         * type : qq
         */


        private List<ShareConfigBean> share_conf;

        private List<SwitchTagBean> switch_tag;

        private BindCodeConfig bind_code_config;

        /**
         * The element type is FeelContent, each item holding just one content string, even though
         * the field is named feed_list.
         */
        private List<FeelContent> feed_list;


        private String invite_code;

        private String invite_code_desc;

        private String copy_text;

        private String copy_button;

        /**
         * Uses the same PopupInfo.PopupInfoBean type as ShareConfigBean.popup_info, so one popup
         * renderer can serve both.
         */
        private PopupInfo.PopupInfoBean copy_popup_info;

        private String share_dialog_title;

        /**
         * Each RewardBean carries icon, title, desc and most_show strings. An empty list and null
         * are different states, and both must be handled by the reader.
         */
        private List<RewardBean> reward;

        private String show_in_tag;

        private String top_title;

        private String subtitle;

        private String banner_left;

        private String reward_tips;

        private String middle_tag;

        private String banner_right;

        private RulesBean rules;

        private String copyright;

        /**
         * Same element type as share_conf but a separate list. Setting one never changes the
         * other.
         */
        private List<ShareConfigBean> share_conf_pwd;

        public String getBanner_left() {
            return banner_left;
        }

        public String getBanner_right() {
            return banner_right;
        }

        public BindCodeConfig getBind_code_config() {
            return bind_code_config;
        }

        public String getCopy_button() {
            return copy_button;
        }

        public PopupInfo.PopupInfoBean getCopy_popup_info() {
            return copy_popup_info;
        }

        public String getCopy_text() {
            return copy_text;
        }

        public String getCopyright() {
            return copyright;
        }

        /**
         * Like the other list getters, returns the stored list itself, so changes a caller makes
         * to it show up in this object.
         */
        public List<FeelContent> getFeed_list() {
            return feed_list;
        }

        public String getFeed_list_icon() {
            return feed_list_icon;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getInvite_code_desc() {
            return invite_code_desc;
        }

        public String getMiddle_tag() {
            return middle_tag;
        }

        public List<RewardBean> getReward() {
            return reward;
        }

        public String getReward_tips() {
            return reward_tips;
        }

        public RulesBean getRules() {
            return rules;
        }

        public List<ShareConfigBean> getShare_conf() {
            return share_conf;
        }

        public List<ShareConfigBean> getShare_conf_pwd() {
            return share_conf_pwd;
        }

        public String getShare_dialog_title() {
            return share_dialog_title;
        }

        public ShareLinkButtonBean getShare_link_button() {
            return share_link_button;
        }

        public SharePosterButtonBean getShare_poster_button() {
            return share_poster_button;
        }

        public String getShow_in_tag() {
            return show_in_tag;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public List<SwitchTagBean> getSwitch_tag() {
            return switch_tag;
        }

        public String getTop_title() {
            return top_title;
        }

        /**
         * All setters assign directly with no validation, so null, empty or duplicate entries are
         * stored as given.
         */
        public void setBanner_left(String banner_left) {
            this.banner_left = banner_left;
        }

        public void setBanner_right(String banner_right) {
            this.banner_right = banner_right;
        }

        public void setBind_code_config(BindCodeConfig bind_code_config) {
            this.bind_code_config = bind_code_config;
        }

        public void setCopy_button(String copy_button) {
            this.copy_button = copy_button;
        }

        public void setCopy_popup_info(PopupInfo.PopupInfoBean copy_popup_info) {
            this.copy_popup_info = copy_popup_info;
        }

        public void setCopy_text(String copy_text) {
            this.copy_text = copy_text;
        }

        public void setCopyright(String copyright) {
            this.copyright = copyright;
        }

        public void setFeed_list(List<FeelContent> feed_list) {
            this.feed_list = feed_list;
        }

        public void setFeed_list_icon(String feed_list_icon) {
            this.feed_list_icon = feed_list_icon;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public void setInvite_code_desc(String invite_code_desc) {
            this.invite_code_desc = invite_code_desc;
        }

        public void setMiddle_tag(String middle_tag) {
            this.middle_tag = middle_tag;
        }

        public void setReward(List<RewardBean> reward) {
            this.reward = reward;
        }

        public void setReward_tips(String reward_tips) {
            this.reward_tips = reward_tips;
        }

        public void setRules(RulesBean rules) {
            this.rules = rules;
        }

        public void setShare_conf(List<ShareConfigBean> share_conf) {
            this.share_conf = share_conf;
        }

        public void setShare_conf_pwd(List<ShareConfigBean> share_conf_pwd) {
            this.share_conf_pwd = share_conf_pwd;
        }

        public void setShare_dialog_title(String share_dialog_title) {
            this.share_dialog_title = share_dialog_title;
        }

        public void setShare_link_button(ShareLinkButtonBean share_link_button) {
            this.share_link_button = share_link_button;
        }

        public void setShare_poster_button(SharePosterButtonBean share_poster_button) {
            this.share_poster_button = share_poster_button;
        }

        public void setShow_in_tag(String show_in_tag) {
            this.show_in_tag = show_in_tag;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setSwitch_tag(List<SwitchTagBean> switch_tag) {
            this.switch_tag = switch_tag;
        }

        public void setTop_title(String top_title) {
            this.top_title = top_title;
        }

        /**
         * Holds a tag string and an image string for the link share button. Both are null until
         * set.
         */
        public static class ShareLinkButtonBean implements Serializable{

            private String tag;
            private String img;

            public String getImg() {
                return img;
            }

            public String getTag() {
                return tag;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }

        /**
         * Same fields as ShareLinkButtonBean, kept as its own type for the poster button.
         */
        public static class SharePosterButtonBean implements Serializable {

            private String tag;
            private String img;

            public String getImg() {
                return img;
            }

            public String getTag() {
                return tag;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }




        /**
         * One share option: type, tag, img, text, copy_text and an optional popup_info. The sample
         * above the share_conf field shows type holding a value such as qq. It is the element type
         * for both share_conf and share_conf_pwd.
         */
        public static class ShareConfigBean implements Serializable {

            private String type;
            private String tag;
            private String img;
            private String text;
            private String copy_text;
            private PopupInfo.PopupInfoBean popup_info;
            /**
             * Gives this nested class its own serialized version id, independent of DataBean's
             * computed one. Changing it breaks reading older serialized copies.
             */
            private static final long serialVersionUID = 2670689640426102338L;


            public String getCopy_text() {
                return copy_text;
            }

            public String getImg() {
                return img;
            }

            public PopupInfo.PopupInfoBean getPopup_info() {
                return popup_info;
            }

            public String getTag() {
                return tag;
            }

            public String getText() {
                return text;
            }

            public String getType() {
                return type;
            }

            public void setCopy_text(String copy_text) {
                this.copy_text = copy_text;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setPopup_info(PopupInfo.PopupInfoBean popup_info) {
                this.popup_info = popup_info;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setType(String type) {
                this.type = type;
            }
        }


        /**
         * Pairs a type string with a display title. Nothing here enforces that type values are
         * unique across the switch_tag list, so duplicates are stored as given.
         */
        public static class SwitchTagBean implements Serializable{
            private String type;
            private String title;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }


        /**
         * Holds the title plus the dialog title, hint and button text for the bind-code entry. All
         * four are strings and null until set.
         */
        public static class BindCodeConfig implements Serializable{

            private String title;

            private String dialog_title;

            private String dialog_hint;

            private String dialog_button;

            public String getDialog_button() {
                return dialog_button;
            }

            public String getDialog_hint() {
                return dialog_hint;
            }

            public String getDialog_title() {
                return dialog_title;
            }

            public String getTitle() {
                return title;
            }

            public void setDialog_button(String dialog_button) {
                this.dialog_button = dialog_button;
            }

            public void setDialog_hint(String dialog_hint) {
                this.dialog_hint = dialog_hint;
            }

            public void setDialog_title(String dialog_title) {
                this.dialog_title = dialog_title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }


        /**
         * One reward entry with icon, desc, title and most_show. Every field is a String, so
         * most_show must be parsed by the reader if it carries a number or a flag.
         */
        public static class RewardBean implements Serializable {
            private String icon;

            private String desc;

            private String title;

            public String getIcon() {
                return icon;
            }

            /**
             * Declared between getters, but its place in the source changes nothing about how it
             * is read or serialized.
             */
            private String most_show;

            public String getDesc() {
                return desc;
            }

            public String getMost_show() {
                return most_show;
            }

            public String getTitle() {
                return title;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setMost_show(String most_show) {
                this.most_show = most_show;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Pairs a url with an image string. The class does not check the url format.
         */
        public static class RulesBean implements Serializable {
            private String url;
            private String img;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Wraps a single content string for one feed item, null until set.
         */
        public static class FeelContent implements Serializable {
            private String content;


            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }


}
