/*
 * Holds a received PK invitation. It records who sent it (user id, room id, nickname, avatar) and
 * the texts for title, subtitle, time and the accept and refuse buttons. It also has an int
 * refuse_show_time and a nested setting for not accepting. All text fields are null until set. The
 * class only stores values; any timing or button behaviour lives in callers.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class InvitePkReceiverBean implements Serializable {

    private String accept_button;
    private String avatar;
    private String comefrom;
    private String from_roomid;
    private String from_userid;
    private String nickname;
    private String pk_time_desc;
    private String pk_time_title;
    private String refuse_button;
    /**
     * The only numeric field. It stays 0 when never set, which callers cannot tell apart from an
     * explicit 0, and its unit is not fixed here.
     */
    private int refuse_show_time;
    private String subtitle;
    private String title;
    private String userid;
    private String xingguang_icon;
    /**
     * Null until set, so reading its tag or text needs a null check first.
     */
    private NotAcceptSettingBean not_accept_setting;


    public String getAccept_button() {
        return accept_button;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getComefrom() {
        return comefrom;
    }

    public String getFrom_roomid() {
        return from_roomid;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPk_time_desc() {
        return pk_time_desc;
    }

    public String getPk_time_title() {
        return pk_time_title;
    }

    public String getRefuse_button() {
        return refuse_button;
    }

    public int getRefuse_show_time() {
        return refuse_show_time;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUserid() {
        return userid;
    }

    public String getXingguang_icon() {
        return xingguang_icon;
    }

    public void setAccept_button(String accept_button) {
        this.accept_button = accept_button;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public void setFrom_roomid(String from_roomid) {
        this.from_roomid = from_roomid;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPk_time_desc(String pk_time_desc) {
        this.pk_time_desc = pk_time_desc;
    }

    public void setPk_time_title(String pk_time_title) {
        this.pk_time_title = pk_time_title;
    }

    public void setRefuse_button(String refuse_button) {
        this.refuse_button = refuse_button;
    }

    public void setRefuse_show_time(int refuse_show_time) {
        this.refuse_show_time = refuse_show_time;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setXingguang_icon(String xingguang_icon) {
        this.xingguang_icon = xingguang_icon;
    }

    /**
     * The accessors for the nested setting sit after the others but work the same way, returning
     * the stored reference.
     */
    public NotAcceptSettingBean getNot_accept_setting() {
        return not_accept_setting;
    }

    public void setNot_accept_setting(NotAcceptSettingBean not_accept_setting) {
        this.not_accept_setting = not_accept_setting;
    }

    /**
     * Static nested and Serializable, so it serializes along with the outer object and can be
     * built without one. It holds just a tag string and a text string.
     */
    public static class NotAcceptSettingBean implements Serializable{
        private String tag;
        private String text;

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
