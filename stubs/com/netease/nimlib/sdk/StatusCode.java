// Stand-in for the NetEase NIM IM SDK, which cannot be had here: a small in-memory local session.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN(1), LOGINING(4), LOGINED(6), LOGOUT(8), PWD_ERROR(14);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Only a wrong password stops a local session from logging in again. */
    public boolean wontAutoLogin() {
        return this == PWD_ERROR;
    }
}
