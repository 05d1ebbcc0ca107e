/*
 * One search result row: the user's id, nickname, age, avatar, gender, friendship flag, remark,
 * and searchField, which names the field the search matched. Every value is a String, so flags and
 * age are compared or parsed as text. The class only stores values; a field that is never set
 * stays null.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * 搜索项数据
 */
public class SearchItemInfoBean implements Serializable {

    /**
     * 用户id
     */
    private String userid;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 年龄
     */
    private String age;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 性别，W 女，M 男
     */
    private String gender;

    /**
     * 好友关系，0 不是好友，1 已是好友
     */
    private String friend_status;

    /**
     * 备注（备注名，星座）
     */
    private String remark;

    /**
     * 匹配搜索的信息 userid/phone/desc/nickname/title/content/spend
     */
    private String searchField;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Compare with "0" or "1" as strings. Null means the status was never set and is neither
     * documented state.
     */
    public String getFriend_status() {
        return friend_status;
    }

    /**
     * Holds the letters W or M as text; compare them with equals, not ==, since two equal Strings
     * need not be the same object.
     */
    public String getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Uses the same key set as SearchMoreBean.searchField, so results can be matched to a
     * SearchMoreBean by string equality.
     */
    public String getSearchField() {
        return searchField;
    }

    public String getUserid() {
        return userid;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFriend_status(String friend_status) {
        this.friend_status = friend_status;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSearchField(String searchField) {
        this.searchField = searchField;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
