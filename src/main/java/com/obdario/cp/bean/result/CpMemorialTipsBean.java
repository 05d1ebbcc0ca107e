/*
 * Describes one memorial-day message: a user pair, a list of tag/text buttons, content, a day
 * string, an icon, a send time and a type. It does not extend BaseBean and is Serializable itself,
 * so it works as a list element rather than a full reply. All values are plain fields, null until
 * set, and the type string is not matched against any set of values here.
 */
package com.obdario.cp.bean.result;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 纪念日消息列表bean
 */
public class CpMemorialTipsBean implements Serializable {
    /**
     * Despite the name, this holds a single UserInfoBean with my and to, not a collection.
     */
    private UserInfoBean avatar_list;
    /**
     * A list, unlike the single ButtonBean fields elsewhere, so one message can carry zero or more
     * buttons. The setter keeps the caller's list reference.
     */
    private List<ButtonBean> button;
    private String content;
    /**
     * daytime and send_time are both plain strings. Neither is parsed, and nothing relates one to
     * the other.
     */
    private String daytime;
    private String icon;
    private String send_time;
    /**
     * Free text. Any branching on message type is done by callers comparing strings.
     */
    private String type;

    public UserInfoBean getAvatar_list() {
        return avatar_list;
    }

    public List<ButtonBean> getButton() {
        return button;
    }

    public String getContent() {
        return content;
    }

    public String getDaytime() {
        return daytime;
    }

    public String getIcon() {
        return icon;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getType() {
        return type;
    }

    public void setAvatar_list(UserInfoBean avatar_list) {
        this.avatar_list = avatar_list;
    }

    public void setButton(List<ButtonBean> button) {
        this.button = button;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDaytime(String daytime) {
        this.daytime = daytime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A tag/text pair for each entry in the button list.
     */
    public static class ButtonBean implements Serializable{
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

    public static class UserInfoBean implements Serializable{
        private UserBean my;
        private UserBean to;

        public UserBean getMy() {
            return my;
        }

        public UserBean getTo() {
            return to;
        }

        public void setMy(UserBean my) {
            this.my = my;
        }

        public void setTo(UserBean to) {
            this.to = to;
        }
    }

    /**
     * Four string values. There are no avatar frame images, unlike the UserBeans in the
     * memorial-day and first-meeting replies.
     */
    public static class UserBean implements Serializable{
        private String avatar;
        private String gender;
        private String nickname;
        private String userid;

        public String getAvatar() {
            return avatar;
        }

        public String getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserid() {
            return userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
