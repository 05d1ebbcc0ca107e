/*
 * Serializable bean for the button of the system red-packet dialog; its getters and setters store
 * and return the title and url unchanged.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * 系统红包弹窗底部按钮：title 为按钮文字，url 为点击后打开的地址。
 */
public class RedButtonBean implements Serializable {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
