/*
 * Describes one user in a selectable list. It combines profile and level strings and attached
 * UserExt, Honor and Gift objects with per-user selection state: whether the user is picked, which
 * gift is chosen, how many, and a multi-click counter. Most strings start as "", so reads give an
 * empty string rather than null, while nobility_level and xingguang_level start at "0" and
 * super_num_level and type start as null. Fields are independent values: setting one never updates
 * another, so callers keep the selection fields consistent themselves.
 */
package com.obdario.family.entity;

import com.obdario.chat.entity.Gift;
import com.obdario.chatroom.entity.Honor;
import com.obdario.live.entity.UserExt;

import java.io.Serializable;

/**
 * Serializable reaches into userExt, honor and selectedGift as well: serializing an instance where
 * any of them is non-null needs that object's class to be Serializable, or ObjectOutputStream
 * throws NotSerializableException.
 */
public class GiftUsersMember implements Serializable {

    private String userid = "";
    private String username = "";
    private String nickname = "";
    private String avatar = "";
    private String gender = "";
    private String age = "";
    private String role = "";
    private String key = "";
    /**
     * Because this level string starts at "0", Integer.parseInt on a fresh object gives 0 rather
     * than throwing; super_num_level below has no initializer and stays null until set.
     */
    private String nobility_level = "0";
    private String super_num_level;//超靓号等级
    private String xingguang_level = "0";//星光等级
    private String xingguang_url = "";
    private String type;


    private UserExt userExt;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Defaults to false, and setSelected changes only this flag: it neither clears selectedGift
     * nor resets giftNum or multiClickGiftNum.
     */
    private boolean selected;//当前是否被选中
    private Gift selectedGift;//当前选中的礼物
    /**
     * Held as a string starting at "1", so a newly built member already reads as a count of one
     * until setGiftNum replaces it.
     */
    private String giftNum = "1";//当前选中礼物的个数

    private Honor honor;

    public void setHonor(Honor honor) {
        this.honor = honor;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }

    public UserExt getUserExt() {

        return userExt;
    }

    public void setSelectedGift(Gift selectedGift) {
        this.selectedGift = selectedGift;
    }

    public Gift getSelectedGift() {

        return selectedGift;
    }

    public int getMultiClickGiftNum() {
        return multiClickGiftNum;
    }

    public void setMultiClickGiftNum(int multiClickGiftNum) {
        this.multiClickGiftNum = multiClickGiftNum;
    }

    /**
     * Although declared below its accessors, this is still set to 0 on construction, because field
     * initializers run before any constructor body no matter where they sit among the methods.
     */
    private int multiClickGiftNum = 0;//连点礼物



    public Honor getHonor() {

        return honor;
    }

    public String getRole() {
        return role;
    }

    public String getSuper_num_level() {
        return super_num_level;
    }

    public void setSuper_num_level(String super_num_level) {
        this.super_num_level = super_num_level;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getKey() {
        return key;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public String getXingguang_level() {
        return xingguang_level;
    }

    public String getXingguang_url() {
        return xingguang_url;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public void setXingguang_level(String xingguang_level) {
        this.xingguang_level = xingguang_level;
    }

    public void setXingguang_url(String xingguang_url) {
        this.xingguang_url = xingguang_url;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }
}
