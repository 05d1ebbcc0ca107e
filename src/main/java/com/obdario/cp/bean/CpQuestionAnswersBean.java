/*
 * Holds one answer to a question as plain data: who answered (id, gender, avatar, nickname, tag),
 * the answer text, and one button's label and tag. Gson fills each field from the JSON key of the
 * same name, and the class is Serializable so an instance can be passed whole.
 */
package com.obdario.cp.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 查看回答信息
 */
public class CpQuestionAnswersBean implements Serializable {

    private String userid;
    private String gender;
    private String avatar;
    private String nickname;
    private String tag;
    /**
     * Gson reads and writes this field under the JSON key "content", so the Java field can be
     * renamed without changing the JSON, while changing the annotation value does change it.
     */
    @SerializedName("content")
    private String contentX;
    /**
     * botton_text and botton_tag keep the JSON spelling, since Gson matches them by field name.
     */
    private String botton_text;
    private String botton_tag;


    public String getAvatar() {
        return avatar;
    }

    public String getBotton_tag() {
        return botton_tag;
    }

    public String getBotton_text() {
        return botton_text;
    }

    public String getContentX() {
        return contentX;
    }

    public String getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTag() {
        return tag;
    }

    public String getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBotton_tag(String botton_tag) {
        this.botton_tag = botton_tag;
    }

    public void setBotton_text(String botton_text) {
        this.botton_text = botton_text;
    }

    public void setContentX(String contentX) {
        this.contentX = contentX;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
