/*
 * Nests the whole payload under data: a DataBean of mostly String fields, a pay_list of
 * AvatarFramePayListBean, a NumberInfoBean, two RenewBean instances (renew and give_renew) and a
 * DialogButton, with each RenewBean holding a further DialogButton. Nothing is initialized, so
 * every getter returns null until its setter runs, and callers must null-check each level before
 * descending. The two pattern constants only act as placeholders through regex methods such as
 * String.replaceAll; String.replace would search for the backslashes literally.
 */
package com.obdario.avatarframe.bean.result;

import com.obdario.avatarframe.bean.AvatarFramePayListBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class AvatarFramePayResult extends CommonTagBean {

    /**
     * As a regex, \{gold\} matches the literal text {gold}, so "pay {gold}
     * coins".replaceAll(MATCH_KEY_GOLD, "30") yields "pay 30 coins". The replacement argument is
     * parsed too, so a value containing $ or \ needs Matcher.quoteReplacement.
     */
    public static final String MATCH_KEY_GOLD = "\\{gold\\}";
    /**
     * Works the same way for the literal {day}: replacing it with "7" turns "valid {day}" into
     * "valid 7".
     */
    public static final String MATCH_KEY_MONTH = "\\{day\\}";

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds most of the payload as flat String fields grouped only by name prefix. The give_ and
     * cp_ fields sit beside the plain ones, and each field is read and written on its own with no
     * cross-field checks.
     */
    public static class DataBean implements Serializable {

        /**
         * The cp_ image fields and cp_style are stored like the rest; nothing here requires them
         * to be set together or links them to the cp_ fields inside NumberInfoBean.
         */
        private String cp_avatar_frame_image;
        /**
         * The give_ fields of this bean (nickname, tips, userid, avatar, renew) are separate from
         * the give_ fields of NumberInfoBean; filling one set does not fill the other.
         */
        private String give_user_nickname;
        private String cp_style;
        private String page_title;
        private String left_title;
        private String right_title;
        private String give_tips;
        private String give_userid;
        private String give_user_avatar;
        /**
         * This is the only route to the NumberInfoBean fields. It is null unless set, so check it
         * before reading any name, icon or cp_ value.
         */
        private NumberInfoBean number_info;
        /**
         * Each image field has a _dynamic partner stored separately; this bean does not choose
         * between them or fall back from one to the other.
         */
        private String avatar_frame_image_dynamic;
        /**
         * Typed as String, so matching a tab takes string equality, and an unset value stays null
         * rather than defaulting to any tab.
         */
        private String default_select_tab;
        private String pay_rights_tips;
        /**
         * Reuses RenewBean, so it carries the same is_show, default_check, title and renew_popup
         * fields as renew, but in its own field.
         */
        private RenewBean give_renew;
        /**
         * Kept apart from pay_rights_tips: setting the text does not set this tag, and either one
         * can be null without the other.
         */
        private String pay_rights_tips_tag;
        private String avatar_frame_image;
        private String pay_button;
        /**
         * Also a String, so any on or off reading depends on how the caller compares the text.
         */
        private String show_tab;
        private String list_title;
        /**
         * Held in its own field; setting it leaves give_renew as it was.
         */
        private RenewBean renew;
        private String cp_avatar_frame_image_dynamic;
        /**
         * The setter keeps the given list reference itself, so later changes to that list show
         * through getPay_list.
         */
        private List<AvatarFramePayListBean> pay_list;
        private String pay_bottom_tips;
        // 开通续费弹框数据
        private DialogButton pay_popup;

        public String getCp_avatar_frame_image() {
            return cp_avatar_frame_image;
        }

        public void setCp_avatar_frame_image(String cp_avatar_frame_image) {
            this.cp_avatar_frame_image = cp_avatar_frame_image;
        }

        public String getGive_user_nickname() {
            return give_user_nickname;
        }

        public void setGive_user_nickname(String give_user_nickname) {
            this.give_user_nickname = give_user_nickname;
        }

        public String getCp_style() {
            return cp_style;
        }

        public void setCp_style(String cp_style) {
            this.cp_style = cp_style;
        }

        public String getPage_title() {
            return page_title;
        }

        public void setPage_title(String page_title) {
            this.page_title = page_title;
        }

        public String getLeft_title() {
            return left_title;
        }

        public void setLeft_title(String left_title) {
            this.left_title = left_title;
        }

        public String getRight_title() {
            return right_title;
        }

        public void setRight_title(String right_title) {
            this.right_title = right_title;
        }

        public String getGive_tips() {
            return give_tips;
        }

        public void setGive_tips(String give_tips) {
            this.give_tips = give_tips;
        }

        public String getGive_userid() {
            return give_userid;
        }

        public void setGive_userid(String give_userid) {
            this.give_userid = give_userid;
        }

        public String getGive_user_avatar() {
            return give_user_avatar;
        }

        public void setGive_user_avatar(String give_user_avatar) {
            this.give_user_avatar = give_user_avatar;
        }

        public NumberInfoBean getNumber_info() {
            return number_info;
        }

        public void setNumber_info(NumberInfoBean number_info) {
            this.number_info = number_info;
        }

        public String getAvatar_frame_image_dynamic() {
            return avatar_frame_image_dynamic;
        }

        public void setAvatar_frame_image_dynamic(String avatar_frame_image_dynamic) {
            this.avatar_frame_image_dynamic = avatar_frame_image_dynamic;
        }

        public String getDefault_select_tab() {
            return default_select_tab;
        }

        public void setDefault_select_tab(String default_select_tab) {
            this.default_select_tab = default_select_tab;
        }

        public String getPay_rights_tips() {
            return pay_rights_tips;
        }

        public void setPay_rights_tips(String pay_rights_tips) {
            this.pay_rights_tips = pay_rights_tips;
        }

        public RenewBean getGive_renew() {
            return give_renew;
        }

        public void setGive_renew(RenewBean give_renew) {
            this.give_renew = give_renew;
        }

        public String getPay_rights_tips_tag() {
            return pay_rights_tips_tag;
        }

        public void setPay_rights_tips_tag(String pay_rights_tips_tag) {
            this.pay_rights_tips_tag = pay_rights_tips_tag;
        }

        public String getAvatar_frame_image() {
            return avatar_frame_image;
        }

        public void setAvatar_frame_image(String avatar_frame_image) {
            this.avatar_frame_image = avatar_frame_image;
        }

        public String getPay_button() {
            return pay_button;
        }

        public void setPay_button(String pay_button) {
            this.pay_button = pay_button;
        }

        public String getShow_tab() {
            return show_tab;
        }

        public void setShow_tab(String show_tab) {
            this.show_tab = show_tab;
        }

        public String getList_title() {
            return list_title;
        }

        public void setList_title(String list_title) {
            this.list_title = list_title;
        }

        public RenewBean getRenew() {
            return renew;
        }

        public void setRenew(RenewBean renew) {
            this.renew = renew;
        }

        public String getCp_avatar_frame_image_dynamic() {
            return cp_avatar_frame_image_dynamic;
        }

        public void setCp_avatar_frame_image_dynamic(String cp_avatar_frame_image_dynamic) {
            this.cp_avatar_frame_image_dynamic = cp_avatar_frame_image_dynamic;
        }

        public List<AvatarFramePayListBean> getPay_list() {
            return pay_list;
        }

        public void setPay_list(List<AvatarFramePayListBean> pay_list) {
            this.pay_list = pay_list;
        }

        public String getPay_bottom_tips() {
            return pay_bottom_tips;
        }

        public void setPay_bottom_tips(String pay_bottom_tips) {
            this.pay_bottom_tips = pay_bottom_tips;
        }

        public DialogButton getPay_popup() {
            return pay_popup;
        }

        public void setPay_popup(DialogButton pay_popup) {
            this.pay_popup = pay_popup;
        }
    }

    /**
     * Groups names, titles, icons and cp_ user details beneath DataBean.number_info. Every field
     * is a String, and nothing checks that a name comes with its title.
     */
    public static class NumberInfoBean implements Serializable {

        private String cp_nickname;
        /**
         * The _title fields are stored apart from the matching name fields, so a caller showing a
         * name with its title reads two getters and must handle either one being null.
         */
        private String avatar_frame_name_title;
        private String give_avatar_frame_name;
        private String cp_avatar_frame_desc;
        private String give_avatar_frame_name_title;
        private String give_username_title;
        private String avatar_frame_name;
        private String cp_avatar;
        private String cp_userid;
        /**
         * The two type icon fields follow the same split as the names: one plain, and one with the
         * give_ prefix.
         */
        private String avatar_frame_type_icon;
        private String give_avatar_frame_type_icon;

        public String getCp_nickname() {
            return cp_nickname;
        }

        public void setCp_nickname(String cp_nickname) {
            this.cp_nickname = cp_nickname;
        }

        public String getAvatar_frame_name_title() {
            return avatar_frame_name_title;
        }

        public void setAvatar_frame_name_title(String avatar_frame_name_title) {
            this.avatar_frame_name_title = avatar_frame_name_title;
        }

        public String getGive_avatar_frame_name() {
            return give_avatar_frame_name;
        }

        public void setGive_avatar_frame_name(String give_avatar_frame_name) {
            this.give_avatar_frame_name = give_avatar_frame_name;
        }

        public String getCp_avatar_frame_desc() {
            return cp_avatar_frame_desc;
        }

        public void setCp_avatar_frame_desc(String cp_avatar_frame_desc) {
            this.cp_avatar_frame_desc = cp_avatar_frame_desc;
        }

        public String getGive_avatar_frame_name_title() {
            return give_avatar_frame_name_title;
        }

        public void setGive_avatar_frame_name_title(String give_avatar_frame_name_title) {
            this.give_avatar_frame_name_title = give_avatar_frame_name_title;
        }

        public String getGive_username_title() {
            return give_username_title;
        }

        public void setGive_username_title(String give_username_title) {
            this.give_username_title = give_username_title;
        }

        public String getAvatar_frame_name() {
            return avatar_frame_name;
        }

        public void setAvatar_frame_name(String avatar_frame_name) {
            this.avatar_frame_name = avatar_frame_name;
        }

        public String getCp_avatar() {
            return cp_avatar;
        }

        public void setCp_avatar(String cp_avatar) {
            this.cp_avatar = cp_avatar;
        }

        public String getCp_userid() {
            return cp_userid;
        }

        public void setCp_userid(String cp_userid) {
            this.cp_userid = cp_userid;
        }

        public String getAvatar_frame_type_icon() {
            return avatar_frame_type_icon;
        }

        public void setAvatar_frame_type_icon(String avatar_frame_type_icon) {
            this.avatar_frame_type_icon = avatar_frame_type_icon;
        }

        public String getGive_avatar_frame_type_icon() {
            return give_avatar_frame_type_icon;
        }

        public void setGive_avatar_frame_type_icon(String give_avatar_frame_type_icon) {
            this.give_avatar_frame_type_icon = give_avatar_frame_type_icon;
        }
    }


    /**
     * Shared shape for both renew and give_renew in DataBean. Its flags are Strings, and
     * renew_popup is a DialogButton, the same type as DataBean.pay_popup.
     */
    public static class RenewBean implements Serializable {

        /**
         * is_show and default_check are Strings, not booleans, so a check compares text, and an
         * unset flag is null, which callers must handle before comparing.
         */
        private String is_show;
        private String default_check;
        private String title;
        /**
         * Each RenewBean carries its own dialog data, so renew and give_renew can hold different
         * popups.
         */
        private DialogButton renew_popup;

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getDefault_check() {
            return default_check;
        }

        public void setDefault_check(String default_check) {
            this.default_check = default_check;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public DialogButton getRenew_popup() {
            return renew_popup;
        }

        public void setRenew_popup(DialogButton renew_popup) {
            this.renew_popup = renew_popup;
        }
    }
}
