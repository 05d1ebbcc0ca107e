/*
 * Holds a publish model as string fields, a message_tips object and a list of TextBean entries in
 * text_conf, with getters and setters and no logic.
 */
package com.obdario.threestone.model;

import com.obdario.chat.entity.TextBean;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 发布模型
 */
public class SuperNumberPublishBean implements Serializable {

    private String button_text;
    private String content;
    private UserInfo.MessageTips message_tips;// 消息
    private String show_text;
    private String tag;
    /**
     * Serializing this bean also writes message_tips and each TextBean, so it throws
     * NotSerializableException if either holds an object of a non-Serializable class; null is
     * fine.
     */
    private List<TextBean> text_conf;

    /**
     * The Button text.
     */
    public String getButton_text() {
        return button_text;
    }

    /**
     * 内容
     */
    public String getContent() {
        return content;
    }

    public UserInfo.MessageTips getMessage_tips() {
        return message_tips;
    }

    public String getShow_text() {
        return show_text;
    }

    public String getTag() {
        return tag;
    }

    public List<TextBean> getText_conf() {
        // Returns the stored list itself, not a copy, so changes made through it change this bean.
        return text_conf;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessage_tips(UserInfo.MessageTips message_tips) {
        this.message_tips = message_tips;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText_conf(List<TextBean> text_conf) {
        this.text_conf = text_conf;
    }
}
