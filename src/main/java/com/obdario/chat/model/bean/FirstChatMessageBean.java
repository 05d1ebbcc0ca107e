/*
 * Holds five Strings for a first chat message: a content text, three webp values and play_on_chat,
 * set and read only through accessors.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

public class FirstChatMessageBean implements Serializable {

    private String content;
    /**
     * play_on_chat is text, so its meaning is decided by string comparison in the caller. Each of
     * the webp fields that follow may be null regardless of whether content is set.
     */
    private String play_on_chat;
    private String webp_image;
    private String webp_name;
    private String webp_url;

    public String getContent() {
        return content;
    }

    public String getPlay_on_chat() {
        return play_on_chat;
    }

    public String getWebp_image() {
        return webp_image;
    }

    public String getWebp_name() {
        return webp_name;
    }

    public String getWebp_url() {
        return webp_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPlay_on_chat(String play_on_chat) {
        this.play_on_chat = play_on_chat;
    }

    public void setWebp_image(String webp_image) {
        this.webp_image = webp_image;
    }

    public void setWebp_name(String webp_name) {
        this.webp_name = webp_name;
    }

    public void setWebp_url(String webp_url) {
        this.webp_url = webp_url;
    }
}
