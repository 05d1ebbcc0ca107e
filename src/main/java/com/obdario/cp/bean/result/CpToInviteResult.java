/*
 * Models one response that nests a DataBean under the data field, next to whatever BaseBean
 * carries. DataBean groups invite details, a play description with a list of CpInviteInteractBean
 * entries, a rule description with a list of plain strings, this file's own UserInfoBean, two
 * background strings, a title and a list of ButtonBean. Each nested type is a static, Serializable
 * holder with plain getters and setters. A tree can be built by setting leaves and then attaching
 * them upward, or filled in one pass by a deserializer. Nothing validates values, and every field
 * stays null until it is set.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.cp.bean.CpInviteInteractBean;

import java.io.Serializable;
import java.util.List;

public class CpToInviteResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Root of the payload under data, reached as getData().getCp_play_desc() and similar calls.
     * Check each step for null, since no field has a default.
     */
    public static class DataBean implements Serializable{

        private InviteInfoBean invite_info;
        private PlayDescBean cp_play_desc;
        private RuleDescBean cp_rule_desc;
        private String bg_2;
        /**
         * This is the local UserInfoBean, not com.obdario.cp.bean.UserinfoBean, so the two classes
         * do not share fields.
         */
        private UserInfoBean userinfo;
        private String title;
        private String bg_1;

        /**
         * Holds this file's ButtonBean, which carries a DialogButton and a url besides tag and
         * text. It is a different type from the two-field ButtonBean in CpUnfoldScreenEditResult,
         * so a list of the other one will not compile against this setter.
         */
        private List<ButtonBean> button;

        public InviteInfoBean getInvite_info() {
            return invite_info;
        }

        public void setInvite_info(InviteInfoBean invite_info) {
            this.invite_info = invite_info;
        }

        public PlayDescBean getCp_play_desc() {
            return cp_play_desc;
        }

        public void setCp_play_desc(PlayDescBean cp_play_desc) {
            this.cp_play_desc = cp_play_desc;
        }

        public RuleDescBean getCp_rule_desc() {
            return cp_rule_desc;
        }

        public void setCp_rule_desc(RuleDescBean cp_rule_desc) {
            this.cp_rule_desc = cp_rule_desc;
        }

        public String getBg_2() {
            return bg_2;
        }

        public void setBg_2(String bg_2) {
            this.bg_2 = bg_2;
        }

        public UserInfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserInfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBg_1() {
            return bg_1;
        }

        public void setBg_1(String bg_1) {
            this.bg_1 = bg_1;
        }

        /**
         * Returns the stored list itself, or null if none was set; adding or removing through it
         * changes this DataBean.
         */
        public List<ButtonBean> getButton() {
            return button;
        }

        public void setButton(List<ButtonBean> button) {
            this.button = button;
        }

    }

    /**
     * Reached through DataBean.invite_info; it holds two strings only, and nothing checks that
     * gift_url is well formed.
     */
    public static class InviteInfoBean implements Serializable{

        private String gift_url;
        private String desc;

        public String getGift_url() {
            return gift_url;
        }

        public void setGift_url(String gift_url) {
            this.gift_url = gift_url;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * Reached through DataBean.cp_play_desc. Unlike RuleDescBean, its desc_list holds
     * CpInviteInteractBean objects rather than strings, so the two desc_list fields are not
     * interchangeable.
     */
    public static class PlayDescBean implements Serializable{

        private String title;
        private String bg;
        private String bottom_text;
        private List<CpInviteInteractBean> desc_list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBg() {
            return bg;
        }

        public void setBg(String bg) {
            this.bg = bg;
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
     * Reached through DataBean.cp_rule_desc. Its desc_list is a list of plain strings that may be
     * null or empty, and the setter stores it without copying.
     */
    public static class RuleDescBean implements Serializable{

        private String bg;
        private String title;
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

    /**
     * Every field here is a String, including super_num_level, nobility_level and userid. Any
     * numeric comparison therefore needs parsing by the caller, and malformed values are kept
     * exactly as they arrive.
     */
    public static class UserInfoBean implements Serializable{

        private String avatar_verify;
        private String nickname;
        private String avatar;
        private String super_num_level;
        private String userid;
        private String nobility_level;
        private String tag;
        private String car_icon;

        public String getAvatar_verify() {
            return avatar_verify;
        }

        public void setAvatar_verify(String avatar_verify) {
            this.avatar_verify = avatar_verify;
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

        public String getSuper_num_level() {
            return super_num_level;
        }

        public void setSuper_num_level(String super_num_level) {
            this.super_num_level = super_num_level;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNobility_level() {
            return nobility_level;
        }

        public void setNobility_level(String nobility_level) {
            this.nobility_level = nobility_level;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getCar_icon() {
            return car_icon;
        }

        public void setCar_icon(String car_icon) {
            this.car_icon = car_icon;
        }
    }

    /**
     * Has the same two fields as CpUnfoldScreenIntroduceResult.RightButtonBean and
     * CpUnfoldScreenEditResult.ButtonBean, yet each is a separate type, so values must be copied
     * field by field to move between them.
     */
    public static class RightButtonBean implements Serializable {

        private String tag;
        private String text;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Element type of DataBean.button. Java serialization of this bean also writes pop, so the
     * runtime class of that DialogButton must be serializable for writing to succeed.
     */
    public static class ButtonBean implements Serializable {

        private DialogButton pop;
        private String url;
        private String text;
        private String tag;

        public DialogButton getPop() {
            return pop;
        }

        public void setPop(DialogButton pop) {
            this.pop = pop;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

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
