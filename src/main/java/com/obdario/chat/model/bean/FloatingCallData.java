/*
 * Bundles an Android Intent with a type string and a user id for the floating call window the
 * class comment names.
 */
package com.obdario.chat.model.bean;

import android.content.Intent;

import java.io.Serializable;

/**
 * 浮动通话窗口的数据
 */
public class FloatingCallData implements Serializable {
    /**
     * The Intent is stored and returned as the same object, so extras changed through getIntent
     * also change what this holder carries.
     */
    private Intent intent;
    private String type;
    private String userId;

    public Intent getIntent() {
        return intent;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
