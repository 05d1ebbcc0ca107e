/*
 * Serializable holder for a real-name verification submission, with three string fields that stay
 * null until their setters are called.
 */
package com.obdario.me.model.request.kt;

import java.io.Serializable;

/**
 * 实名认证的提交内容：姓名、证件号和活体检测的 token。
 */
public class AuthAvatarRequest implements Serializable {

    private String name;
    private String number;
    private String token;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
