/*
 * Holds paging state for one user id: a timestamp string, an offset and a page size, and finish
 * and loading flags. By default the strings are empty, offset is 0, limit is 50 and both flags are
 * false, so a fresh instance describes a first page of 50 starting at offset 0. The setters accept
 * any value, including negative offsets or limits, and nothing here advances the offset or sets
 * the flags by itself.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class MsfRecentBean implements Serializable {
    private String userId = "";
    private String timeStamp = "";
    private int offset = 0;
    private int limit = 50;
    private boolean isFinish = false;
    private boolean isLoading = false;

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
