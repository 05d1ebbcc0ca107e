/*
 * Serializable config for the nickname step. It holds the tip title, description and button text,
 * a string for each gender, a flag for showing random nicknames, and a maximum name length. The
 * accessors are plain, with no defaults or validation.
 */
package com.obdario.login.data.model;

import java.io.Serializable;

/**
 * 昵称配置模型
 */
public class NicknameConfigModel implements Serializable {

    private static final long serialVersionUID = 1357022746017464168L;

    private String name_tips_title;     //提示标题
    private String name_tips_desc;      //提示描述
    private String name_tips_button;    //提示按钮文字

    /**
     * One string per gender, in the same boy and girl split used by the other config models here.
     */
    private String boy;
    private String girl;
    /**
     * 是否展示随机昵称
     */
    private String is_show_rand;
    /**
     * 昵称最大长度
     */
    private String name_max_length;

    public String getBoy() {
        return boy;
    }

    public String getGirl() {
        return girl;
    }

    public String getIs_show_rand() {
        return is_show_rand;
    }

    /**
     * The maximum length is held as a String, not a number, so any limit has to be parsed by the
     * code that reads it.
     */
    public String getName_max_length() {
        return name_max_length;
    }

    public String getName_tips_button() {
        return name_tips_button;
    }

    public String getName_tips_desc() {
        return name_tips_desc;
    }

    public String getName_tips_title() {
        return name_tips_title;
    }

    public void setBoy(String boy) {
        this.boy = boy;
    }

    public void setGirl(String girl) {
        this.girl = girl;
    }

    public void setIs_show_rand(String is_show_rand) {
        this.is_show_rand = is_show_rand;
    }

    public void setName_max_length(String name_max_length) {
        this.name_max_length = name_max_length;
    }

    public void setName_tips_button(String name_tips_button) {
        this.name_tips_button = name_tips_button;
    }

    public void setName_tips_desc(String name_tips_desc) {
        this.name_tips_desc = name_tips_desc;
    }

    public void setName_tips_title(String name_tips_title) {
        this.name_tips_title = name_tips_title;
    }
}
