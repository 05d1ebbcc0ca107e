package com.obdario.marriage.bean;

import com.obdario.user.model.UserInfo;

import java.io.Serializable;

public class MarriageSubmitBean implements Serializable {

    private String m_id;
    private String content;
    private String userid;
    private String title;
    private String button_text;
    private String tips_text;
    private UserInfo.MessageTips message_tips;
    private String reply_text;
    private ReplyDataBean reply_data;

    public String getButton_text() {
        return button_text;
    }

    public String getContent() {
        return content;
    }

    public String getM_id() {
        return m_id;
    }

    public UserInfo.MessageTips getMessage_tips() {
        return message_tips;
    }

    public ReplyDataBean getReply_data() {
        return reply_data;
    }

    public String getReply_text() {
        return reply_text;
    }

    public String getTips_text() {
        return tips_text;
    }

    public String getTitle() {
        return title;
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

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public void setMessage_tips(UserInfo.MessageTips message_tips) {
        this.message_tips = message_tips;
    }

    public void setReply_data(ReplyDataBean reply_data) {
        this.reply_data = reply_data;
    }

    public void setReply_text(String reply_text) {
        this.reply_text = reply_text;
    }

    public void setTips_text(String tips_text) {
        this.tips_text = tips_text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
