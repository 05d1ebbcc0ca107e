/*
 * Holds one family's summary: identity, level art, patriarch, prestige, flags about the viewer,
 * room state and a few int values. Almost every value is a String. show_airdrop_icon, max_users
 * and applyState are ints and read 0 when never set. applyState is client-side state kept next to
 * the response values, and toString covers only the identity, patriarch, prestige and room-id
 * fields.
 */
package com.obdario.family.entity;

import java.io.Serializable;

public class FamilyInfo implements Serializable {
    /**
     * The only field with an initial value. It starts as "" rather than null, so getMembercount
     * returns an empty string when no count was supplied, while every other String getter returns
     * null in that case.
     */
    private String membercount = "";
    private String id;//": "家族意图ID",
    private String logo;//": "家族Logo",
    private String name;//": "家族名称",
    private String level_icon;//": "家族等级图标",
    private String level_bg;//": "家族等级背景图片",
    private String patriarch_nickname;//": "族长昵称",
    private String prestige;//": "家族声望",
    /**
     * prestige and prestige_desc are separate strings; neither is derived from the other here.
     */
    private String prestige_desc;//家族声望值
    private String introduce;//": "家族介绍",
    /**
     * Flag strings such as is_stranger, is_myself, is_admin and is_inroom are compared as text; a
     * missing value stays null, which matches neither "0" nor "1".
     */
    private String is_stranger;//": "是否是陌生人", 0是, 1不是
    private String is_myself;//": "是否是自己",
    private String patriarch_userid;//": "族长ID",
    private String level;
    private String role;//": "当前用户",
    /**
     * The field keeps the spelling backgroud, and its accessors follow it.
     */
    private String backgroud;
    /**
     * messageroomid and room_id are different fields; a family can carry both, and nothing here
     * keeps them in step.
     */
    private String messageroomid;//": "家族语音ID",
    private String is_offical;//官方家族标识
    private String room_id;//房间id
    private String is_inroom;//是否在房间
    private String is_admin; //是否是管理员
    private String is_nobility;//是否贵族
    /**
     * Ints read 0 when the value is absent, so a real 0 cannot be told apart from a missing one.
     */
    private int show_airdrop_icon;//是否显示空降
    /**
     * max_users is stored as given with no range check; zero or negative values pass through
     * unchanged.
     */
    private int max_users;
    /**
     * No other member of the class changes applyState, so whoever builds a family list must set it
     * for each item.
     */
    private int applyState;//自定义的字段

    public int getApplyState() {
        return applyState;
    }

    public String getBackgroud() {
        return backgroud;
    }

    public String getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public String getIs_inroom() {
        return is_inroom;
    }

    public String getIs_myself() {
        return is_myself;
    }

    public String getIs_nobility() {
        return is_nobility;
    }

    public String getIs_offical() {
        return is_offical;
    }

    public String getIs_stranger() {
        return is_stranger;
    }

    public String getLevel() {
        return level;
    }

    public String getLevel_bg() {
        return level_bg;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public String getLogo() {
        return logo;
    }

    public int getMax_users() {
        return max_users;
    }

    public String getMembercount() {
        return membercount;
    }

    public String getMessageroomid() {
        return messageroomid;
    }

    public String getName() {
        return name;
    }

    public String getPatriarch_nickname() {
        return patriarch_nickname;
    }

    public String getPatriarch_userid() {
        return patriarch_userid;
    }

    public String getPrestige() {
        return prestige;
    }

    public String getPrestige_desc() {
        return prestige_desc;
    }

    public String getRole() {
        return role;
    }

    public String getRoom_id() {
        return room_id;
    }

    public int getShow_airdrop_icon() {
        return show_airdrop_icon;
    }

    public void setApplyState(int applyState) {
        this.applyState = applyState;
    }

    public void setBackgroud(String backgroud) {
        this.backgroud = backgroud;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public void setIs_inroom(String is_inroom) {
        this.is_inroom = is_inroom;
    }

    public void setIs_myself(String is_myself) {
        this.is_myself = is_myself;
    }

    public void setIs_nobility(String is_nobility) {
        this.is_nobility = is_nobility;
    }

    public void setIs_offical(String is_offical) {
        this.is_offical = is_offical;
    }

    public void setIs_stranger(String is_stranger) {
        this.is_stranger = is_stranger;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevel_bg(String level_bg) {
        this.level_bg = level_bg;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMax_users(int max_users) {
        this.max_users = max_users;
    }

    public void setMembercount(String membercount) {
        this.membercount = membercount;
    }

    public void setMessageroomid(String messageroomid) {
        this.messageroomid = messageroomid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatriarch_nickname(String patriarch_nickname) {
        this.patriarch_nickname = patriarch_nickname;
    }

    public void setPatriarch_userid(String patriarch_userid) {
        this.patriarch_userid = patriarch_userid;
    }

    public void setPrestige(String prestige) {
        this.prestige = prestige;
    }

    public void setPrestige_desc(String prestige_desc) {
        this.prestige_desc = prestige_desc;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setShow_airdrop_icon(int show_airdrop_icon) {
        this.show_airdrop_icon = show_airdrop_icon;
    }

    /**
     * Only ten fields are printed; membercount, the flags, the room fields and the int values are
     * omitted, so log output does not show them.
     */
    @Override
    public String toString() {
        return "FamilyInfo{" +
                "id='" + id + '\'' +
                ", logo='" + logo + '\'' +
                ", name='" + name + '\'' +
                ", level_icon='" + level_icon + '\'' +
                ", level_bg='" + level_bg + '\'' +
                ", patriarch_nickname='" + patriarch_nickname + '\'' +
                ", prestige='" + prestige + '\'' +
                ", introduce='" + introduce + '\'' +
                ", patriarch_userid='" + patriarch_userid + '\'' +
                ", messageroomid='" + messageroomid + '\'' +
                '}';
    }
}
