/*
 * Collects a background image url, a title image url and body content, plus a UserInfo and a
 * CommButtonBean. All five fields are null until set, and the setters store references without
 * copying.
 */
package com.obdario.view.model.bean;

import com.obdario.user.model.UserInfo;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class structure, and adding or
 * removing members changes it.
 */
public class HeartInfoBean implements Serializable {

    private String bg_url;
    private String title_url;
    private String content;
    private UserInfo userinfo;
    /**
     * For serialization to succeed, CommButtonBean and UserInfo must be serializable too, or
     * writing this object throws NotSerializableException.
     */
    private CommButtonBean button;


    public String getBg_url() {
        return bg_url;
    }

    public CommButtonBean getButton() {
        return button;
    }

    public String getContent() {
        return content;
    }

    public String getTitle_url() {
        return title_url;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public void setButton(CommButtonBean button) {
        this.button = button;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle_url(String title_url) {
        this.title_url = title_url;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }


}
