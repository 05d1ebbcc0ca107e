package com.obdario.marriage.bean;

import java.io.Serializable;

public class MarriageRecordInfoBean implements Serializable {


    private String avatar;//头像地址
    private String content;
    private String card_tag;
    private String id;//记录id
    private String userid;//用户id
    private String nickname;//用户昵称
    private String content_max_line;
    private String time;//发布时间
    private String nickname_tag;//用户昵称后标签
    private String avatar_tag;//用户头像角标标签
    private String button_text;//按钮文字
    private String button_show;
    private String button_tag;//按钮点击标签

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_tag() {
        return avatar_tag;
    }

    public String getButton_show() {
        return button_show;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getCard_tag() {
        return card_tag;
    }

    public String getContent() {
        return content;
    }

    public String getContent_max_line() {
        return content_max_line;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNickname_tag() {
        return nickname_tag;
    }

    public String getTime() {
        return time;
    }

    public String getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_tag(String avatar_tag) {
        this.avatar_tag = avatar_tag;
    }

    public void setButton_show(String button_show) {
        this.button_show = button_show;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setCard_tag(String card_tag) {
        this.card_tag = card_tag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_max_line(String content_max_line) {
        this.content_max_line = content_max_line;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNickname_tag(String nickname_tag) {
        this.nickname_tag = nickname_tag;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
