/*
 * Serializable room record holding identity, family, display, honor threshold, notice, popup, tips
 * and user fields, most of them Strings. Only some fields have setters. Fields with only a getter
 * stay null unless code that sets fields directly, such as deserialization, fills them.
 * RoomNotices and Tips are nested records of the same kind.
 */
package com.obdario.chatroom.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class ChatRoomEntity implements Serializable {
    /**
     * role and type are plain Strings; no values are checked here.
     */
    private String role;

    public void setRole(String role) {
        this.role = role;
    }
    /**
     * Defaults to false until set, and it is the only boolean field in the record.
     */
    private boolean showBottomLine;

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }
    private String type;

    public void setType(String type) {
        this.type = type;
    }
    private String airdrop_expire;

    public String getAirdrop_expire() {
        return airdrop_expire;
    }
    private String append_ico;

    public String getAppend_ico() {
        return append_ico;
    }
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
    private String backgroud;

    public String getBackgroud() {
        return backgroud;
    }
    private String familyid;

    public String getFamilyid() {
        return familyid;
    }
    /**
     * Kept as a String, so any numeric comparison needs parsing first.
     */
    private String female_min_honor;

    public String getFemale_min_honor() {
        return female_min_honor;
    }
    private String group_key;

    public String getGroup_key() {
        return group_key;
    }
    private String inputmode;

    public String getInputmode() {
        return inputmode;
    }
    private String male_min_honor;

    public String getMale_min_honor() {
        return male_min_honor;
    }
    private String myroom_type;

    public String getMyroom_type() {
        return myroom_type;
    }
    private String name;

    public String getName() {
        return name;
    }
    private String newmsg;

    public String getNewmsg() {
        return newmsg;
    }
    /**
     * Settable, unlike popup and tips, so a notice can be replaced on an existing entity.
     */
    private RoomNotices notice;

    public RoomNotices getNotice() {
        return notice;
    }

    public void setNotice(RoomNotices notice) {
        this.notice = notice;
    }
    /**
     * Read-only here, so it stays null unless deserialization fills it.
     */
    private DialogButton popup;

    public DialogButton getPopup() {
        return popup;
    }

    public String getRole() {
        return role;
    }
    private String room_id;

    public String getRoom_id() {
        return room_id;
    }
    private String show_airdrop_icon;

    public String getShow_airdrop_icon() {
        return show_airdrop_icon;
    }
    private Tips tips;

    public Tips getTips() {
        return tips;
    }

    public String getType() {
        return type;
    }
    private SendBean.UsersBean users;

    public SendBean.UsersBean getUsers() {
        return users;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public void setBackgroud(String backgroud) {
        this.backgroud = backgroud;
    }

    public void setFamilyid(String familyid) {
        this.familyid = familyid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setUsers(SendBean.UsersBean users) {
        this.users = users;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMyroom_type(String myroom_type) {
        this.myroom_type = myroom_type;
    }

    /** 房间公告：id 变化时重新展示，htmltext 优先于 text，color 为文字颜色 */
    public static class RoomNotices implements Serializable {
        /**
         * All four fields are read-only, so their values come only from deserialization.
         */
        private String id;
        private String text;
        private String htmltext;
        private String color;

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public String getHtmltext() {
            return htmltext;
        }

        public String getColor() {
            return color;
        }
    }

    /** 进入房间时的提示：时间、标题、说明 */
    public static class Tips implements Serializable {
        /**
         * Like the fields of RoomNotices, these are read-only Strings filled only by
         * deserialization.
         */
        private String time;
        private String title;
        private String description;

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
