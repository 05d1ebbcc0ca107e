/*
 * Adds a text string and a time_text string to CommonTagBean for a cross-room PK invite result;
 * both are null until set.
 */
package com.obdario.live.entity;

import com.obdario.me.model.bean.CommonTagBean;

/**
 * 直播间—邀请跨房PK—结果展示
 */
public class InvitePkResult extends CommonTagBean {
    private String time_text;
    private String text;

    public String getText() {
        return text;
    }

    public String getTime_text() {
        return time_text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }
}
