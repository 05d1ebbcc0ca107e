/*
 * Gathers the data of one live room: the host's profile, the play URL with pull and push method
 * strings, notice and warning texts, and nested activity, hot list and other objects. It also
 * holds string switches for optional UI parts, gift icons and a consumption tip block. Two nested
 * static classes, ConsumeTipsBean and WatchAngel, define the types of the consume_tips and
 * watch_angel fields. Accessors only store and return references, so lists and nested objects
 * handed out by getters are shared with this object, not copies. No accessor validates or converts
 * anything.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.chatroom.entity.ServerAirDropListBean;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.find.entity.AdLiveEntityList;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.streaming.entity.LiveMenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveRoomInfo implements Serializable {

    private String avatar;
    private String nickname;
    private String userid;
    private String usernum;
    private String count_desc;
    /**
     * status, like isfollow, role and live_hide_status below, is held as text rather than a
     * boolean or enum, and nothing here restricts which values it may take.
     */
    private String status;
    private String username;
    private String isfollow;
    private String role;
    private String playurl;
    private String notice;
    /**
     * activity_list, qingmeng, hotlist and xingguang are nested objects whose own classes define
     * their content. A LiveRoomInfo only holds references to them, and each stays null until its
     * setter runs.
     */
    private AdLiveEntityList activity_list;
    private String roomid;
    /**
     * mingold and minnum look numeric but are kept as strings and returned as received, so an
     * unset value reads as null and any parsing falls to the caller.
     */
    private String mingold;
    private String minnum;
    private LiveQMengInfo qingmeng;
    private WatchAngel watch_angel;
    private CmdBean hotlist;//贡献榜信息
    private String live_model;
    private String pull_method;
    private XingguanEntity xingguang;
    /**
     * warning_tips and prohibit_tips start as null, not as empty lists, so code iterating them
     * must check for null when they were never set.
     */
    private List<String> warning_tips;
    private List<LiveProhibitEntity> prohibit_tips;
    private String live_hide_status;
    private String hide_tips;
    /**
     * These four switches are the only fields with non-null defaults. show_connect, show_screen
     * and show_menu_new_icon start as "0" and show_menu as "1". Each keeps that value unless a
     * setter overwrites it, and passing null to the setter is allowed.
     */
    private String show_connect = "0";//是否显示我要连麦按钮
    private String show_screen = "0";//是否显示大屏功能
    /**
     * show_top_global has no default, so it reads as null until set, unlike the switches around
     * it.
     */
    private String show_top_global;
    private String show_menu = "1";//是否显示右侧菜单
    private String show_menu_new_icon = "0";//是否在收起栏小图标上显示new图标
    private String hot_arrow;//贡献榜标题后添加的箭头，点击去贡献榜页面
    private String xingguang_arrow;
    /**
     * airdrop_list is declared as List, but viewer_menu is declared as ArrayList. As a result,
     * setViewer_menu only accepts an ArrayList, and its getter exposes that concrete type.
     */
    private List<ServerAirDropListBean> airdrop_list;
    private ArrayList<LiveMenu> viewer_menu;
    private String gift_subicon;
    private String gift_icon_h;//礼物，点亮图标
    private String gift_icon_n;//礼物，未点亮图标
    private String bgpic;//房间背景
    /**
     * consume_tips refers to the nested ConsumeTipsBean defined below and stays null until set.
     */
    private ConsumeTipsBean consume_tips;
    private String gift_toast;
    private DialogButton gift_dialog;
    private String refresh_pk_time;// 刷新pk时间参数

    public AdLiveEntityList getActivity_list() {
        return activity_list;
    }

    public List<ServerAirDropListBean> getAirdrop_list() {
        return airdrop_list;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBgpic() {
        return bgpic;
    }

    public ConsumeTipsBean getConsume_tips() {
        return consume_tips;
    }

    public String getCount_desc() {
        return count_desc;
    }

    public DialogButton getGift_dialog() {
        return gift_dialog;
    }

    public String getGift_icon_h() {
        return gift_icon_h;
    }

    public String getGift_icon_n() {
        return gift_icon_n;
    }

    public String getGift_subicon() {
        return gift_subicon;
    }

    public String getGift_toast() {
        return gift_toast;
    }

    public String getHide_tips() {
        return hide_tips;
    }

    public String getHot_arrow() {
        return hot_arrow;
    }

    public CmdBean getHotlist() {
        return hotlist;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public String getLive_hide_status() {
        return live_hide_status;
    }

    public String getLive_model() {
        return live_model;
    }

    public String getMingold() {
        return mingold;
    }

    public String getMinnum() {
        return minnum;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNotice() {
        return notice;
    }

    public String getPlayurl() {
        return playurl;
    }

    public List<LiveProhibitEntity> getProhibit_tips() {
        return prohibit_tips;
    }

    public String getPull_method() {
        return pull_method;
    }

    /**
     * push_method is declared right below this getter. In Java, where a field is declared does not
     * affect access to it, so the getter works the same either way.
     */
    public String getPush_method() {
        return push_method;
    }

    private String push_method;

    public LiveQMengInfo getQingmeng() {
        return qingmeng;
    }

    public String getRefresh_pk_time() {
        return refresh_pk_time;
    }

    public String getRole() {
        return role;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getShow_connect() {
        return show_connect;
    }

    public String getShow_menu() {
        return show_menu;
    }

    public String getShow_menu_new_icon() {
        return show_menu_new_icon;
    }

    public String getShow_screen() {
        return show_screen;
    }

    public String getShow_top_global() {
        return show_top_global;
    }

    public String getStatus() {
        return status;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUsernum() {
        return usernum;
    }

    /**
     * Returns the stored ArrayList itself, so any change a caller makes to it is visible through
     * this object.
     */
    public ArrayList<LiveMenu> getViewer_menu() {
        return viewer_menu;
    }

    public List<String> getWarning_tips() {
        return warning_tips;
    }

    public WatchAngel getWatch_angel() {
        return watch_angel;
    }

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public String getXingguang_arrow() {
        return xingguang_arrow;
    }

    public void setActivity_list(AdLiveEntityList activity_list) {
        this.activity_list = activity_list;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getAirdrop_list.
     */
    public void setAirdrop_list(List<ServerAirDropListBean> airdrop_list) {
        this.airdrop_list = airdrop_list;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBgpic(String bgpic) {
        this.bgpic = bgpic;
    }

    public void setConsume_tips(ConsumeTipsBean consume_tips) {
        this.consume_tips = consume_tips;
    }

    public void setCount_desc(String count_desc) {
        this.count_desc = count_desc;
    }

    public void setGift_dialog(DialogButton gift_dialog) {
        this.gift_dialog = gift_dialog;
    }

    public void setGift_icon_h(String gift_icon_h) {
        this.gift_icon_h = gift_icon_h;
    }

    public void setGift_icon_n(String gift_icon_n) {
        this.gift_icon_n = gift_icon_n;
    }

    public void setGift_subicon(String gift_subicon) {
        this.gift_subicon = gift_subicon;
    }

    public void setGift_toast(String gift_toast) {
        this.gift_toast = gift_toast;
    }

    public void setHide_tips(String hide_tips) {
        this.hide_tips = hide_tips;
    }

    public void setHot_arrow(String hot_arrow) {
        this.hot_arrow = hot_arrow;
    }

    public void setHotlist(CmdBean hotlist) {
        this.hotlist = hotlist;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }

    public void setLive_hide_status(String live_hide_status) {
        this.live_hide_status = live_hide_status;
    }

    public void setLive_model(String live_model) {
        this.live_model = live_model;
    }

    public void setMingold(String mingold) {
        this.mingold = mingold;
    }

    public void setMinnum(String minnum) {
        this.minnum = minnum;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public void setProhibit_tips(List<LiveProhibitEntity> prohibit_tips) {
        this.prohibit_tips = prohibit_tips;
    }

    public void setPull_method(String pull_method) {
        this.pull_method = pull_method;
    }

    public void setPush_method(String push_method) {
        this.push_method = push_method;
    }

    public void setQingmeng(LiveQMengInfo qingmeng) {
        this.qingmeng = qingmeng;
    }

    public void setRefresh_pk_time(String refresh_pk_time) {
        this.refresh_pk_time = refresh_pk_time;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setShow_connect(String show_connect) {
        this.show_connect = show_connect;
    }

    public void setShow_menu(String show_menu) {
        this.show_menu = show_menu;
    }

    public void setShow_menu_new_icon(String show_menu_new_icon) {
        this.show_menu_new_icon = show_menu_new_icon;
    }

    public void setShow_screen(String show_screen) {
        this.show_screen = show_screen;
    }

    public void setShow_top_global(String show_top_global) {
        this.show_top_global = show_top_global;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public void setViewer_menu(ArrayList<LiveMenu> viewer_menu) {
        this.viewer_menu = viewer_menu;
    }

    public void setWarning_tips(List<String> warning_tips) {
        this.warning_tips = warning_tips;
    }

    public void setWatch_angel(WatchAngel watch_angel) {
        this.watch_angel = watch_angel;
    }

    public void setXingguang(XingguanEntity xingguang) {
        this.xingguang = xingguang;
    }

    public void setXingguang_arrow(String xingguang_arrow) {
        this.xingguang_arrow = xingguang_arrow;
    }

    @Override
    public String toString() {
        // toString prints the profile, play settings, nested objects and both tip lists. It leaves
        // out push_method, the show_ switches, airdrop_list, viewer_menu, hide_tips,
        // live_hide_status, the gift fields, bgpic, consume_tips, hot_arrow, xingguang_arrow and
        // refresh_pk_time. Nested objects and lists are printed through their own toString, and a
        // null one prints as null.
        return "LiveRoomInfo{" +
                "avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", userid='" + userid + '\'' +
                ", usernum='" + usernum + '\'' +
                ", count_desc='" + count_desc + '\'' +
                ", xingguang=" + xingguang +
                ", status='" + status + '\'' +
                ", username='" + username + '\'' +
                ", isfollow='" + isfollow + '\'' +
                ", role='" + role + '\'' +
                ", playurl='" + playurl + '\'' +
                ", notice='" + notice + '\'' +
                ", activity_list=" + activity_list +
                ", roomid='" + roomid + '\'' +
                ", mingold='" + mingold + '\'' +
                ", minnum='" + minnum + '\'' +
                ", qingmeng=" + qingmeng +
                ", watch_angel=" + watch_angel +
                ", hotlist=" + hotlist +
                ", live_model='" + live_model + '\'' +
                ", pull_method='" + pull_method + '\'' +
                ", warning_tips=" + warning_tips +
                ", prohibit_tips=" + prohibit_tips +
                '}';
    }

    /**
     * Holds the room's consumption tip data: a status, tip times and title, a subtitle, an amount
     * with its text, a rule string and a list of amount options that reuses LiveMenu. Because it
     * is static and Serializable, it can be built without a LiveRoomInfo and serialized together
     * with one.
     */
    public static class ConsumeTipsBean implements Serializable {

        private String status;
        private String tips_times;
        private String tips_title;
        private String subtitle;
        private String money;
        private String money_text;
        private String rule;
        /**
         * money_list starts as null, and its getter returns the stored list itself rather than a
         * copy.
         */
        private List<LiveMenu> money_list;

        public String getMoney() {
            return money;
        }

        public List<LiveMenu> getMoney_list() {
            return money_list;
        }

        public String getMoney_text() {
            return money_text;
        }

        public String getRule() {
            return rule;
        }

        public String getStatus() {
            return status;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTips_times() {
            return tips_times;
        }

        public String getTips_title() {
            return tips_title;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setMoney_list(List<LiveMenu> money_list) {
            this.money_list = money_list;
        }

        public void setMoney_text(String money_text) {
            this.money_text = money_text;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTips_times(String tips_times) {
            this.tips_times = tips_times;
        }

        public void setTips_title(String tips_title) {
            this.tips_title = tips_title;
        }
    }

    /**
     * Holds three strings for the room's watch angel entry: a live guard level and two user ids,
     * userid and from_userid. This class does not tell the two ids apart beyond their names.
     */
    public static class WatchAngel implements Serializable {

        private String live_guard_level;
        private String from_userid;
        private String userid;

        public String getFrom_userid() {
            return from_userid;
        }

        public String getLive_guard_level() {
            return live_guard_level;
        }

        public String getUserid() {
            return userid;
        }

        public void setFrom_userid(String from_userid) {
            this.from_userid = from_userid;
        }

        public void setLive_guard_level(String live_guard_level) {
            this.live_guard_level = live_guard_level;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
