/*
 * Holds the response to a voice or video call invitation as six String fields, each with a plain
 * getter and setter and no validation.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

/**
 *  Description:语音通话，视频通话邀请响应bean
 */

public class CallInviteBean implements Serializable {

    /**
     * message :
     * tag_type : 2
     * tag_url : http://www.baidu.com
     * title : 交友需谨慎
     * tag_title : 有味道的照片是好看的！
     * push_content : 你的好友邀请你语音聊天
     */

    private String message;
    /**
     * The sample value is "2"; it is kept as text, and this class defines no list of valid values.
     */
    private String tag_type;
    /**
     * Holds a URL string exactly as received; nothing here checks or parses it.
     */
    private String tag_url;
    private String title;
    private String tag_title;
    /**
     * Text for a push notification about the invitation, for example a line saying a friend
     * invites you to a voice chat.
     */
    private String push_content;

    public String getMessage() {
        return message;
    }

    public String getPush_content() {
        return push_content;
    }

    public String getTag_title() {
        return tag_title;
    }

    public String getTag_type() {
        return tag_type;
    }

    public String getTag_url() {
        return tag_url;
    }

    public String getTitle() {
        return title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPush_content(String push_content) {
        this.push_content = push_content;
    }

    public void setTag_title(String tag_title) {
        this.tag_title = tag_title;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
