// Stand-in for the NetEase NIM IM SDK, which cannot be had here: a small in-memory local session:
// which stored messages a search returns.
package com.netease.nimlib.sdk.msg.model;

public class MsgSearchOption {
    long startTime;
    long endTime;
    int limit = 100;
    boolean allMessageTypes;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setAllMessageTypes(boolean allMessageTypes) {
        this.allMessageTypes = allMessageTypes;
    }

    /** Whether a message falls in this option's time window (an end time of 0 means now). */
    public boolean matches(IMMessage message) {
        long end = endTime > 0 ? endTime : Long.MAX_VALUE;
        return message.getTime() >= startTime && message.getTime() <= end;
    }

    public int getLimit() {
        return limit;
    }
}
