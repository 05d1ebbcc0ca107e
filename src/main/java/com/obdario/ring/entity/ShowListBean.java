/*
 * Serializable title and content pair with plain accessors. The content is stored as given, so any
 * HTML in it is left to the code that displays it.
 */
package com.obdario.ring.entity;

import java.io.Serializable;

/**
 * 详情弹窗中的一行: 标题与内容（内容可含 HTML），来自接口返回的 show_list。
 */
public class ShowListBean implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
