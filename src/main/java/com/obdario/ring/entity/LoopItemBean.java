/*
 * Serializable holder of two strings with plain accessors and no checks; either field stays null
 * until it is set.
 */
package com.obdario.ring.entity;

import java.io.Serializable;

/**
 * 戒指 轮播图中的一项：content 为滚动文字（可含表情），image 为戒指图标。
 */
public class LoopItemBean implements Serializable {

    private String content;
    private String image;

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
}
