/*
 * Holds video match configuration as four string fields, each null until its setter runs and
 * returned unchanged by its getter. No value is parsed, so callers interpret lock, mode, rate and
 * the waiting-button flag themselves and must handle null.
 */
package com.obdario.match.entity;

import java.io.Serializable;

/**
 * 视频匹配等配置
 */

public class VideoMatchCfgBean implements Serializable {
    private String lock;
    private String mode;
    private String rate;

    /**
     * 是否展示“不想再等待”的按钮
     */
    private String waiting_btn_show;

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getWaiting_btn_show() {
        return waiting_btn_show;
    }

    public void setWaiting_btn_show(String waiting_btn_show) {
        this.waiting_btn_show = waiting_btn_show;
    }
}
