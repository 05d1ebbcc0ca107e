/*
 * Holds one user's profile and guard-group data, plus nested nobility info, and can be written
 * with Java serialization. Every value except animPlay is kept as a String, numeric ones such as
 * intimacy, age or days included, so callers do any parsing. The eleven-argument constructor fills
 * identity and guard-group fields, and everything else is set through setters. No method checks or
 * converts a value.
 */
package com.obdario.user.model;

import com.obdario.model.net.parser.ParserBase;

import java.io.Serializable;

/**
 * 功能描述：
 * 1、用户守护信息实体类
 */
public class UserGuardInfo extends ParserBase implements Serializable {

    /**
     * Fixed at 1 so Java serialization treats instances written earlier as compatible; changing it
     * makes those stored forms fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The first thirteen fields start as empty strings, so a getter returns "" rather than null
     * until a setter or the constructor assigns a value, null included.
     */
    private String              userid     = "";    // 用户ID
    private String              avatar     = "";
    private String              username   = "";
    private String              nickname   = "";
    private String              friendly   = "";    // 用户亲密度值
    private String              is_angel  = "";    // 天使标签 0不显示，1显示
    private String              gender     = "";    //性别 1男，2女
    private String              age        = "";    // 守护-年龄
    /**
     * k_word and age have no constructor argument and change only through their setters.
     */
    private String              k_word     = "";    // 守护-K币数
    private String              watch_type = "";    //守护组ID
    private String              watch_name = "";    // 守护组类型-名称
    private String              watch_honor = "";    //守护组荣誉达成参数
    private String              watch_honor_level = "";    //守护组荣誉等级
    /**
     * From here on most fields have no initializer and stay null until set, so readers of
     * watch_days, next_friendly, nobility_info and the later strings must allow for null.
     */
    private String              watch_days;    //守护天数
    private String              next_friendly;    //下一等级所需亲密度
    private NobilityInfo nobility_info;    //贵族信息

    /**
     * These constants hold the two flag values; nothing in this class compares against them, so
     * the check is left to callers.
     */
    public static final String FLAG_ONE = "1";    //1接收匿名在线 且 自己为匿名在线时，自己不显示在守护读者在线列表和热力值排行列表
    public static final String FLAG_ZERO = "0";    //0默认，正常显示

    /**
     * Starts at "0", equal to FLAG_ZERO, so a new instance counts as shown normally until set to
     * "1".
     */
    private String anonymity = "0";    //匿名在线开关
    private String friendly_num;    //我为TA增加的亲密度
    private String is_baopeng;    //1为抱抱成功
    private String is_red;    //1有免费的卡片可开
    private String status;
    /**
     * The only int field; it starts at 0.
     */
    private int    animPlay = 0;//动画播放标识
    private String watchlist_invisible; // 1:不在守护组显示在线/热力值  0:正常
    private String show_type;//	string	显示添加好友按钮类型  friend好友，   guard 守护组
    private String button_text;//	string	按钮文案   开通守护


    /**
     * Assigns arguments in declared order with no checks; the argument named angel goes to
     * is_angel, and passing null replaces the "" default.
     */
    public UserGuardInfo(String userid, String avatar, String username,
                         String nickname, String friendly, String angel, String gender,
                         String watch_type, String watch_name,
                         String watch_honor,String watch_honor_level) {
        super();
        this.userid = userid;
        this.avatar = avatar;
        this.username = username;
        this.nickname = nickname;
        this.friendly = friendly;
        this.is_angel = angel;
        this.gender = gender;
        this.watch_type = watch_type;
        this.watch_name = watch_name;
        this.watch_honor = watch_honor;
        this.watch_honor_level = watch_honor_level;
    }

    /**
     * The accessors below each read or write one field with no validation or conversion.
     */
    public String getAge() {
        return age;
    }

    public int getAnimPlay() {
        return animPlay;
    }

    public String getAnonymity() {
        return anonymity;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getFriendly() {
        return friendly;
    }

    public String getFriendly_num() {
        return friendly_num;
    }

    public String getGender() {
        return gender;
    }

    public String getIs_angel() {
        return is_angel;
    }

    public String getIs_baopeng() {
        return is_baopeng;
    }

    public String getIs_red() {
        return is_red;
    }

    public String getK_word() {
        return k_word;
    }

    public String getNext_friendly() {
        return next_friendly;
    }

    public String getNickname() {
        return nickname;
    }

    public NobilityInfo getNobility_info() {
        return nobility_info;
    }

    public String getShow_type() {
        return show_type;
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

    public String getWatch_days() {
        return watch_days;
    }

    public String getWatch_honor() {
        return watch_honor;
    }

    public String getWatch_honor_level() {
        return watch_honor_level;
    }

    public String getWatch_name() {
        return watch_name;
    }

    public String getWatch_type() {
        return watch_type;
    }

    public String getWatchlist_invisible() {
        return watchlist_invisible;
    }

    public void setAge(String age) {
        this.age = age;
    }
    public void setAnimPlay(int animPlay) {
        this.animPlay = animPlay;
    }

    public void setAnonymity(String anonymity) {
        this.anonymity = anonymity;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public void setFriendly_num(String friendly_num) {
        this.friendly_num = friendly_num;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIs_angel(String angel) {
        this.is_angel = angel;
    }

    public void setIs_baopeng(String is_baopeng) {
        this.is_baopeng = is_baopeng;
    }

    public void setIs_red(String is_red) {
        this.is_red = is_red;
    }

    public void setK_word(String k_word) {
        this.k_word = k_word;
    }

    public void setNext_friendly(String next_friendly) {
        this.next_friendly = next_friendly;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNobility_info(NobilityInfo nobility_info) {
        this.nobility_info = nobility_info;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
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

    public void setWatch_days(String watch_days) {
        this.watch_days = watch_days;
    }

    public void setWatch_honor(String watch_honor) {
        this.watch_honor = watch_honor;
    }

    public void setWatch_honor_level(String watch_honor_level) {
        this.watch_honor_level = watch_honor_level;
    }

    public void setWatch_name(String watch_name) {
        this.watch_name = watch_name;
    }

    public void setWatch_type(String watch_type) {
        this.watch_type = watch_type;
    }

    public void setWatchlist_invisible(String watchlist_invisible) {
        this.watchlist_invisible = watchlist_invisible;
    }

    /**
     * Prints only the eleven fields the constructor sets; age, k_word, watch_days, anonymity,
     * nobility_info and the rest are left out, and a null field prints as null.
     */
    @Override
    public String toString() {
        return "UserGuardInfo [userid=" + userid + ", avatar=" + avatar
                + ", username=" + username + ", nickname=" + nickname
                + ", friendly=" + friendly + ", is_angel=" + is_angel + ", gender="
                + gender + ", watch_type=" + watch_type + ", watch_name=" + watch_name
                + ", watch_honor=" + watch_honor +", watch_honor_level="+watch_honor_level+
                "]";
    }

    /**
     * Leaves every field at its default, so values arrive only through setters.
     */
    public UserGuardInfo() {
        super();
    }

    /**
     * 贵族信息
     */
    public static class NobilityInfo implements Serializable {


        /**
         * NobilityInfo declares no serialVersionUID, so Java derives one from the class shape; its
         * three fields stay null until set.
         */
        private String name;
        private String level;
        private String img_info;

        public String getImg_info() {
            return img_info;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public void setImg_info(String img_info) {
            this.img_info = img_info;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
