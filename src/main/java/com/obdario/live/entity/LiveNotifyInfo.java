/*
 * Holds a live-room notice as three strings: its content, a userid and a rid. All are null until
 * set, and toString prints all three for logging.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class LiveNotifyInfo implements Serializable {

    @Override
    public String toString() {
        return "LiveNotifyInfo{" +
                "content='" + content + '\'' +
                ", userid='" + userid + '\'' +
                ", rid='" + rid + '\'' +
                '}';
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * Declared after the accessors that use them. Java allows this, because field order inside a
     * class does not affect access from methods.
     */
    private String userid;
    private String rid;
}
