/*
 * Extends BaseBean with a DataBean payload of two background strings, a title, a button, two
 * users, rule and play descriptions and a right button. Each of those parts is a static nested
 * type of the result, and DataBean reaches them only through its fields. UserInfoBean is reused
 * for both to_user and my_user. RuleDescBean and PlayDescBean both name their list desc_list but
 * hold different element types. Everything is stored and returned as set, so unset objects and
 * lists read back as null.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpInviteInteractBean;

import java.io.Serializable;
import java.util.List;

public class CpFromInviteResult extends BaseBean {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds every part of the payload; each getter returns null for a part never set.
     */
    public static class DataBean implements Serializable {

        /**
         * bg_1 and bg_2 are two separate Strings; neither is derived from the other.
         */
        private String bg_1;
        private String title;
        private String bg_2;
        private ButtonBean button;
        /**
         * to_user and my_user share the UserInfoBean type, which holds only avatar and userid; it
         * differs from the UserInfoBean in CpClockInPageResult.
         */
        private UserInfoBean to_user;
        private UserInfoBean my_user;
        /**
         * cp_rule_desc and cp_play_desc are distinct types with different list contents.
         */
        private RuleDescBean cp_rule_desc;
        private PlayDescBean cp_play_desc;
        private RightButtonBean right_button;

        public String getBg_1() {
            return bg_1;
        }

        public void setBg_1(String bg_1) {
            this.bg_1 = bg_1;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBg_2() {
            return bg_2;
        }

        public void setBg_2(String bg_2) {
            this.bg_2 = bg_2;
        }

        public ButtonBean getButton() {
            return button;
        }

        public void setButton(ButtonBean button) {
            this.button = button;
        }

        public UserInfoBean getTo_user() {
            return to_user;
        }

        public void setTo_user(UserInfoBean to_user) {
            this.to_user = to_user;
        }

        public UserInfoBean getMy_user() {
            return my_user;
        }

        public void setMy_user(UserInfoBean my_user) {
            this.my_user = my_user;
        }

        public RuleDescBean getCp_rule_desc() {
            return cp_rule_desc;
        }

        public void setCp_rule_desc(RuleDescBean cp_rule_desc) {
            this.cp_rule_desc = cp_rule_desc;
        }

        public PlayDescBean getCp_play_desc() {
            return cp_play_desc;
        }

        public void setCp_play_desc(PlayDescBean cp_play_desc) {
            this.cp_play_desc = cp_play_desc;
        }

        public RightButtonBean getRight_button() {
            return right_button;
        }

        public void setRight_button(RightButtonBean right_button) {
            this.right_button = right_button;
        }
    }

    /**
     * A tag with a url, both kept as plain Strings; nothing here checks the url's form.
     */
    public static class ButtonBean implements Serializable {

        private String tag;
        private String url;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Holds just avatar and userid; other user details are not carried by this type.
     */
    public static class UserInfoBean implements Serializable {

        private String avatar;
        private String userid;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    public static class RuleDescBean implements Serializable {

        private String bg;
        private String title;
        /**
         * A list of plain Strings, whereas PlayDescBean's desc_list holds CpInviteInteractBean
         * entries, so the two lists are not interchangeable.
         */
        private List<String> desc_list;

        public String getBg() {
            return bg;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getDesc_list() {
            return desc_list;
        }

        public void setDesc_list(List<String> desc_list) {
            this.desc_list = desc_list;
        }
    }

    public static class PlayDescBean implements Serializable {

        private String bg;
        private String title;
        /**
         * A String kept beside the list, not part of it.
         */
        private String bottom_text;
        /**
         * Same name as RuleDescBean's list but typed as CpInviteInteractBean; may be null when
         * never set.
         */
        private List<CpInviteInteractBean> desc_list;

        public String getBg() {
            return bg;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBottom_text() {
            return bottom_text;
        }

        public void setBottom_text(String bottom_text) {
            this.bottom_text = bottom_text;
        }

        public List<CpInviteInteractBean> getDesc_list() {
            return desc_list;
        }

        public void setDesc_list(List<CpInviteInteractBean> desc_list) {
            this.desc_list = desc_list;
        }
    }

    /**
     * Same shape as the RightButtonBean in CpAnswersDetailsResult but a separate class, so an
     * instance of one cannot be passed where the other is expected.
     */
    public static class RightButtonBean implements Serializable {

        private String text;
        private String tag;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
