/*
 * Serializable bean of one log entry, holding a level, tag, title and message, each set and read
 * through plain accessors with no checks.
 */
package com.rensavio.android.sdk.utils.log;

import java.io.Serializable;

/**
 * One leveled log message handed to the main module for upload.
 */
public class LogData implements Serializable {

    /**
     * Stays 0 unless setLevel is called.
     */
    private int level;
    private String tag;
    private String title;
    private String msg;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
