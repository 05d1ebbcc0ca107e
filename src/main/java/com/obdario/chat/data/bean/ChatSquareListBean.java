/*
 * Models a chat-room square page on top of BaseBean. It holds a red-packet icon string, the user's
 * own room (MyroomBean), a room list (RoomListBean), a DialogButton popup, a tab list
 * (TabListBean), a total count string and two FamilyInfo lists for recommended rooms and rooms.
 * All three nested types are static, so they can be created without an enclosing
 * ChatSquareListBean. Every reference field starts as null, and each list getter returns the
 * stored list itself.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.family.entity.FamilyInfo;

import java.io.Serializable;
import java.util.List;

public class ChatSquareListBean extends BaseBean {

    private String hongbao_icon;

    /**
     * Null when no own-room data is set.
     */
    private MyroomBean myroom;
    /**
     * RoomListBean entries; these are stored separately from room_list below, which holds
     * FamilyInfo entries, so filling one does not fill the other.
     */
    private List<RoomListBean> list;
    private DialogButton popup;

    /**
     * Tabs in the order they were set; each tab carries its own tab, name and show_loc strings.
     */
    private List<TabListBean> tab_list;
    private String total_count;
    /**
     * recommend_list and room_list both use FamilyInfo, but they are two separate lists with their
     * own accessors.
     */
    private List<FamilyInfo> recommend_list;
    private List<FamilyInfo> room_list;

    public List<FamilyInfo> getRecommend_list() {
        return recommend_list;
    }

    public void setRecommend_list(List<FamilyInfo> recommend_list) {
        this.recommend_list = recommend_list;
    }

    public List<FamilyInfo> getRoom_list() {
        return room_list;
    }

    public void setRoom_list(List<FamilyInfo> room_list) {
        this.room_list = room_list;
    }

    public String getHongbao_icon() {
        return hongbao_icon;
    }

    public void setHongbao_icon(String hongbao_icon) {
        this.hongbao_icon = hongbao_icon;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public MyroomBean getMyroom() {
        return myroom;
    }

    public void setMyroom(MyroomBean myroom) {
        this.myroom = myroom;
    }

    public List<RoomListBean> getList() {
        return list;
    }

    public void setList(List<RoomListBean> list) {
        this.list = list;
    }

    public DialogButton getPopup() {
        return popup;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }

    public List<TabListBean> getTab_list() {
        return tab_list;
    }

    public void setTab_list(List<TabListBean> tab_list) {
        this.tab_list = tab_list;
    }

    /**
     * Static nested class holding the user's own room. It stores both an id and a room_id, and
     * nothing in this class links the two.
     */
    public static class MyroomBean implements Serializable{
        private String id;
        private String name;
        private String logo;
        private String room_id;
        /**
         * The field and its accessors use the spelling backgroud, so anything that matches on
         * names must use that exact spelling.
         */
        private String backgroud;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getBackgroud() {
            return backgroud;
        }

        public void setBackgroud(String backgroud) {
            this.backgroud = backgroud;
        }
    }

    /**
     * Static nested class for one room entry. Apart from show_airdrop_icon, every field is a
     * String, including count, max_users and both time fields, so numeric use needs parsing.
     */
    public static class RoomListBean implements Serializable{
        private String backgroud;
        private String room_id;
        private String name;
        private String avatar;
        private String start_color;
        private String end_color;
        private String count;
        private String is_admin;
        private String is_nobility;
        private String packets_id;
        /**
         * The only int in the class, so an unset value reads as 0 instead of null, and a caller
         * cannot tell whether it was ever set.
         */
        private int show_airdrop_icon;
        private String max_users;
        private String time;
        private String show_time;

        public String getBackgroud() {
            return backgroud;
        }

        public void setBackgroud(String backgroud) {
            this.backgroud = backgroud;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getStart_color() {
            return start_color;
        }

        public void setStart_color(String start_color) {
            this.start_color = start_color;
        }

        public String getEnd_color() {
            return end_color;
        }

        public void setEnd_color(String end_color) {
            this.end_color = end_color;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getIs_admin() {
            return is_admin;
        }

        public void setIs_admin(String is_admin) {
            this.is_admin = is_admin;
        }

        public String getIs_nobility() {
            return is_nobility;
        }

        public void setIs_nobility(String is_nobility) {
            this.is_nobility = is_nobility;
        }

        public String getPackets_id() {
            return packets_id;
        }

        public void setPackets_id(String packets_id) {
            this.packets_id = packets_id;
        }

        public int getShow_airdrop_icon() {
            return show_airdrop_icon;
        }

        public void setShow_airdrop_icon(int show_airdrop_icon) {
            this.show_airdrop_icon = show_airdrop_icon;
        }

        public String getMax_users() {
            return max_users;
        }

        public void setMax_users(String max_users) {
            this.max_users = max_users;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getShow_time() {
            return show_time;
        }

        public void setShow_time(String show_time) {
            this.show_time = show_time;
        }
    }

    /**
     * Static nested class describing one tab: its tab value, display name and show_loc, all
     * Strings that start as null.
     */
    public static class TabListBean implements Serializable{
        private String tab;
        private String name;
        /**
         * Stored as a String and not checked here; callers decide what placement values it can
         * take.
         */
        private String show_loc;

        public String getTab() {
            return tab;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShow_loc() {
            return show_loc;
        }

        public void setShow_loc(String show_loc) {
            this.show_loc = show_loc;
        }
    }
}
