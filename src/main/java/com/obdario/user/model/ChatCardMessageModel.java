/*
 * Serializable carrier of three strings with plain accessors and no checks, so any of them may be
 * null; callers must guard before showing the text, loading the image or following the tag.
 */
package com.obdario.user.model;

import java.io.Serializable;

/**
 * 聊天卡片（消息扩展 use_chat_card）：content 为文字，image 为图标，tag 为点击跳转地址。
 */
public class ChatCardMessageModel implements Serializable {

    private String content;
    private String image;
    private String tag;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
