/*
 * Pairs an authentication text with a tag, both Strings that stay null until set; the getters and
 * setters do nothing else.
 */
package com.obdario.nearby.model.bean;

import java.io.Serializable;

/**
 * 认证信息bean
 */
public class AuthInfoBean implements Serializable {

    private String auth_text;       //认证文本
    private String tag;           //标签类型

    public String getAuth_text() {
        return auth_text;
    }

    public String getTag() {
        return tag;
    }

    public void setAuth_text(String auth_text) {
        this.auth_text = auth_text;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
