/*
 * Describes one family member and doubles as an item for a multi-type list adapter. Server fields
 * (profile, honors, weekly contribution, room, mute state) sit beside three client-only fields
 * that control layout and selection. getItemType returns adapterType, so this one class can
 * represent big headers, small headers and ordinary members in a single list; header rows use
 * adapterTitleName. Selection state lives on the item itself, so it lasts only as long as this
 * object does.
 */
package com.obdario.family.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 家族成员对象
 */
public class FamilyMember implements Serializable, MultiItemEntity {
    /**
     * role_name and role are separate strings; the sample shows role_name as "Leader", and nothing
     * here maps one to the other.
     */
    private String role_name;//": "Leader",
    private String role;//": "家族角色",
    private String userid;
    private String avatar;
    private String nickname;
    private String gender;
    private String age;
    private String tuhao_honor;//": "财富等级图标",
    private String charm_honor;//": "魅力等级图标",
    private String xingguang_level;//": "星光成就等级",
    private String xingguang_icon;//": "星光成就等级图标",
    /**
     * dedicate is a string, so sums or sorts by contribution need parsing, e.g. "120" → 120, with
     * null handled.
     */
    private String dedicate;//": "贡献/周",
    /**
     * reason may be null, as the sample shows; toString then prints the text null.
     */
    private String reason;//": null,
    private String roomid;//": "5031308",
    /**
     * status is an int, so it reads 0 when absent.
     */
    private int status;//": 1
    private String nobility_level;
    private String super_num_level;
    private String avatar_frame_image;
    /**
     * is_forbidden_words is a string; a null value equals neither "0" nor "1", so checks should
     * test for "1" explicitly.
     */
    private String is_forbidden_words;//禁言状态/0=不禁言,1=禁言
    private String avatar_frame_image_anim;//头像框动画

    /**
     * Defaults to 2, so a member built from server data shows as an ordinary row without further
     * setup; only header items need setAdapterType(0) or setAdapterType(1). Example: a big header,
     * a small header and two members give item types 0, 1, 2, 2.
     */
    private int adapterType = 2;//自己设置的adapter的类型, 0=大标题, 1=小标题, 2=普通的成员.
    /**
     * Read only for header rows; it stays null unless set.
     */
    private String adapterTitleName;//标题名字
    /**
     * Client-side selection flag, false on creation and changed through setSelected; it is not
     * part of the server data and is left out of toString.
     */
    private boolean selected = false;//是否被选中

    public String getAdapterTitleName() {
        return adapterTitleName;
    }

    public int getAdapterType() {
        return adapterType;
    }

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public String getCharm_honor() {
        return charm_honor;
    }

    public String getDedicate() {
        return dedicate;
    }

    public String getGender() {
        return gender;
    }

    public String getIs_forbidden_words() {
        return is_forbidden_words;
    }

    /**
     * Returns adapterType unchanged, so the adapter's layout choice follows whatever
     * setAdapterType last stored; values outside 0 to 2 are not rejected.
     */
    @Override
    public int getItemType() {//多布局时, 作为Type使用
        return adapterType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public String getReason() {
        return reason;
    }

    public String getRole() {
        return role;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getRoomid() {
        return roomid;
    }

    public int getStatus() {
        return status;
    }

    public String getSuper_num_level() {
        return super_num_level;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public String getUserid() {
        return userid;
    }

    public String getXingguang_icon() {
        return xingguang_icon;
    }

    public String getXingguang_level() {
        return xingguang_level;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAdapterTitleName(String adapterTitleName) {
        this.adapterTitleName = adapterTitleName;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    public void setCharm_honor(String charm_honor) {
        this.charm_honor = charm_honor;
    }

    public void setDedicate(String dedicate) {
        this.dedicate = dedicate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIs_forbidden_words(String is_forbidden_words) {
        this.is_forbidden_words = is_forbidden_words;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuper_num_level(String super_num_level) {
        this.super_num_level = super_num_level;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setXingguang_icon(String xingguang_icon) {
        this.xingguang_icon = xingguang_icon;
    }

    public void setXingguang_level(String xingguang_level) {
        this.xingguang_level = xingguang_level;
    }

    /**
     * Prints the profile, honor, contribution, reason and status fields; roomid, nobility, super
     * number, frame images, mute state and the three client-only fields are omitted.
     */
    @Override
    public String toString() {
        return "FamilyMember{" +
                "role='" + role + '\'' +
                ", role_name='" + role_name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", userid='" + userid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", tuhao_honor='" + tuhao_honor + '\'' +
                ", charm_honor='" + charm_honor + '\'' +
                ", xingguang_level='" + xingguang_level + '\'' +
                ", xingguang_icon='" + xingguang_icon + '\'' +
                ", dedicate='" + dedicate + '\'' +
                ", reason='" + reason + '\'' +
                ", status=" + status +
                '}';
    }
}
