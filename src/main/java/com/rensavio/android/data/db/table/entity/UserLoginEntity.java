/*
 * Holds one stored row of a user's login record: a nullable Long _id and nine String columns. A
 * row is set through the full constructor, or through the empty one plus setters. Each getter and
 * setter reads or writes one field as is, with no checks or conversion.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class UserLoginEntity extends DBEntity {
    /**
     * Every column is text, including the login time and the gender; nothing here parses or
     * validates them.
     */
    private String loginUserName, userCountry, userPassword, token, userid, isblank,
            gender, avatar, userloginTime;

    private Long _id;

    /**
     * _id comes first, then the fields in declaration order. All other parameters are Strings, so
     * a swapped pair still compiles, and callers must keep this order.
     */
    public UserLoginEntity(Long _id, String loginUserName, String userCountry, String userPassword, String token, String userid, String isblank, String gender, String avatar, String userloginTime) {
        this._id = _id;
        this.loginUserName = loginUserName;
        this.userCountry = userCountry;
        this.userPassword = userPassword;
        this.token = token;
        this.userid = userid;
        this.isblank = isblank;
        this.gender = gender;
        this.avatar = avatar;
        this.userloginTime = userloginTime;
    }

    /**
     * Leaves all fields null until the setters fill them.
     */
    public UserLoginEntity() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getIsblank() {
        return isblank;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public String getToken() {
        return token;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Returns the raw String; turning it into a time value is left to the caller.
     */
    public String getUserloginTime() {
        return userloginTime;
    }

    public Long get_id() {
        return _id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIsblank(String isblank) {
        this.isblank = isblank;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUserloginTime(String userloginTime) {
        this.userloginTime = userloginTime;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
