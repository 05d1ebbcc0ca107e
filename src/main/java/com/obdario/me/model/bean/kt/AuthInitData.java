/*
 * Holds the two strings the auth page starts with; both stay null until set, and nothing here
 * supplies a default for either.
 */
package com.obdario.me.model.bean.kt;

import java.io.Serializable;

/**
 * 认证页初始化内容：页面标题和底部说明。
 */
public class AuthInitData implements Serializable {

    private String title;
    private String bottom_content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBottom_content() {
        return bottom_content;
    }

    public void setBottom_content(String bottom_content) {
        this.bottom_content = bottom_content;
    }
}
