/*
 * Holds the payload that PublishBean carries in its data field: a message_tips object plus string
 * fields for a user id, finish tag, message, tag, button text and content, with getters and
 * setters and no logic.
 */
package com.obdario.threestone.model;

import com.obdario.user.model.UserInfo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the fields; any field change makes
 * copies serialized earlier unreadable.
 */
public class ThreeStonePublishBean implements Serializable {

    /**
     * Serializing this bean throws NotSerializableException if message_tips holds an object whose
     * class is not Serializable; null is fine.
     */
    private UserInfo.MessageTips message_tips;
    private String userid;
    /**
     * Like every field here it is a String, so a flag value must be compared as text and is null
     * when never set.
     */
    private String finish_tag;
    private String send_message;
    private String tag;
    private String button_text;
    private String content;

    public String getButton_text() {
        return button_text;
    }

    public String getContent() {
        return content;
    }

    public String getFinish_tag() {
        return finish_tag;
    }

    public UserInfo.MessageTips getMessage_tips() {
        return message_tips;
    }

    public String getSend_message() {
        return send_message;
    }

    public String getTag() {
        return tag;
    }

    public String getUserid() {
        return userid;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFinish_tag(String finish_tag) {
        this.finish_tag = finish_tag;
    }

    public void setMessage_tips(UserInfo.MessageTips message_tips) {
        this.message_tips = message_tips;
    }

    public void setSend_message(String send_message) {
        this.send_message = send_message;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
