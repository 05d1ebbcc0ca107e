/*
 * Holds one greeting video message as strings: id, content, name, address, cover image and a
 * play-on-chat flag. Every field starts non-null: the text fields as empty strings and
 * play_on_chat as "0". A fresh or partly filled object can therefore be read without null checks,
 * though the setters accept null and will overwrite those defaults.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class AccostMessage implements Serializable {
    /**
     * String	视频id
     */
    private  String id = "";
    /**
     * String	视频内容
     */
    private  String content ="";
    /**
     * String	视频名称
     */
    private  String webp_name ="";
    /**
     * String	视频地址
     */
    private  String webp_url ="";
    /**
     * String	视频封面图
     */
    private  String webp_image = "";

    /**
     * 是否播放到聊天页；【0】-否（默认），【1】-是
     */
    private  String play_on_chat = "0";

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the flag as text, "0" unless set. Compare it as a string, for example
     * "1".equals(getPlay_on_chat()), since nothing here parses it to a number.
     */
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

    public void setId(String id) {
        this.id = id;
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
