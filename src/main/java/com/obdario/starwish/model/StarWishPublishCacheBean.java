/*
 * Plain Serializable holder for a publish-page draft, made of a type string and a content string,
 * with no validation; both stay null until they are set.
 */
package com.obdario.starwish.model;

import java.io.Serializable;

/**
 * 发布页草稿: 选中的类型与内容
 */
public class StarWishPublishCacheBean implements Serializable {

    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
