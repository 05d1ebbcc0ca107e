/*
 * Holds a user's data after login: country code, password, token, user id, login name, isblank
 * flag, login time, plus gender, avatar and to_url. It extends BaseBean and is Serializable, and
 * every field is a String that starts empty. The seven-argument constructor fills the first seven
 * fields, and setters fill the rest.
 */
package com.obdario.user.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 功能描述：用户登录成功之后获取的用户信息
 */
public class UserLoginInfo extends BaseBean implements Serializable {

    /**
     * Fixed so that stored serialized instances stay loadable while fields remain compatible.
     */
    private static final long serialVersionUID = 1L;
    private String            userCountry      = "";    // 国家代码
    private String            userPassword     = "";    // 用户密码
    private String            token            = "";    // 用户的Token
    private String            userid           = "";    // 用户ID
    private String            loginUserName    = "";    // 用户登录名
    private String            isblank          = "";
    private String            userloginTime    = "";
    /**
     * gender, avatar and to_url have no constructor argument and change only through their
     * setters.
     */
    private String gender  = "";  //性别
    private String avatar  = "";  //头像
    private String to_url = "";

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

    public String getTo_url() {
        return to_url;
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

    public String getUserloginTime() {
        return userloginTime;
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

    /**
     * The parameter is named toUrl, so this assignment needs no this prefix.
     */
    public void setTo_url(String toUrl) {
        to_url = toUrl;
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

    /**
     * Lists the seven constructor fields and leaves out gender, avatar and to_url.
     */
    @Override
    public String toString() {
        return "UserLoginInfo [userCountry=" + userCountry + ", userPassword="
                + userPassword + ", token=" + token + ", userid=" + userid
                + ", loginUserName=" + loginUserName + ", isblank=" + isblank
                + ", userloginTime=" + userloginTime + "]";
    }

    /**
     * Leaves every field as an empty string until a setter runs.
     */
    public UserLoginInfo() {
        super();
    }

    /**
     * Stores each argument as given, so a null argument replaces the "" default; gender, avatar
     * and to_url keep "".
     */
    public UserLoginInfo(String userCountry, String userPassword, String token,
                         String userid, String loginUserName, String isblank, String userloginTime) {
        super();
        this.userCountry = userCountry;
        this.userPassword = userPassword;
        this.token = token;
        this.userid = userid;
        this.loginUserName = loginUserName;
        this.isblank = isblank;
        this.userloginTime = userloginTime;
    }

}
