/*
 * Carries extra per-user data: display flags as strings, a list of icon entries, an avatar frame
 * bean, a number bean and a settings bean, each reached through a plain getter and setter. Nothing
 * here computes a value. Each getter returns whatever was last stored, and the list and bean
 * getters return the stored reference itself, so changes made through them show up in this object.
 */
package com.obdario.nearby.entity;

import com.obdario.user.model.UserAvatarFrameBean;
import com.obdario.user.model.UserIconList;
import com.obdario.user.model.UserInfoMoreSettingBean;
import com.obdario.user.model.UserSuperNumber;

import java.io.Serializable;
import java.util.List;

/**
 * 功能用途：用户扩展信息
 */
public class UserExtBean implements Serializable {

    /**
     * Both show_ flags are strings that start null.
     */
    private String show_user_more_follow;
    private String show_userinfo_more_page;
    private List<UserIconList> userIconLists;
    /**
     * Unlike the other fields, these four start out holding their own field names as text, so
     * getZan_sum() on a new object returns "zan_sum", not null or "". Code that reads them before
     * a setter runs gets that text back.
     */
    private String distance="distance";// 距离
    private String username="username";
    private String like_sum="like_sum";
    private String zan_sum="zan_sum";//获赞数

    /**
     * Null until setMore_setting is called.
     */
    private UserInfoMoreSettingBean more_setting;

    public String getLike_sum() {
        return like_sum;
    }

    public void setLike_sum(String like_sum) {
        this.like_sum = like_sum;
    }

    public String getZan_sum() {
        return zan_sum;
    }

    public void setZan_sum(String zan_sum) {
        this.zan_sum = zan_sum;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername( String username ) {
        this.username = username;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance( String distance ) {
        this.distance = distance;
    }

    /**
     * Declared after the accessors above but otherwise plain fields, null until their setters run.
     */
    private UserAvatarFrameBean avatarFrameBean;
    private UserSuperNumber userSuperNumber;

    public UserAvatarFrameBean getAvatarFrameBean() {
        return avatarFrameBean;
    }

    public void setAvatarFrameBean(UserAvatarFrameBean avatarFrameBean) {
        this.avatarFrameBean = avatarFrameBean;
    }

    public UserInfoMoreSettingBean getMore_setting() {
        return more_setting;
    }

    public void setMore_setting( UserInfoMoreSettingBean more_setting ) {
        this.more_setting = more_setting;
    }

    public List<UserIconList> getUserIconLists() {
        return userIconLists;
    }

    public void setUserIconLists(List<UserIconList> userIconLists) {
        this.userIconLists = userIconLists;
    }

    public String getShow_userinfo_more_page() {
        return show_userinfo_more_page;
    }

    public void setShow_userinfo_more_page(String show_userinfo_more_page) {
        this.show_userinfo_more_page = show_userinfo_more_page;
    }

    public String getShow_user_more_follow() {
        return show_user_more_follow;
    }

    public void setShow_user_more_follow(String show_user_more_follow) {
        this.show_user_more_follow = show_user_more_follow;
    }

    public UserSuperNumber getUserSuperNumber() {
        return userSuperNumber;
    }

    public void setUserSuperNumber(UserSuperNumber userSuperNumber) {
        this.userSuperNumber = userSuperNumber;
    }
}
