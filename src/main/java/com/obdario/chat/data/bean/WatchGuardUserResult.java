/*
 * Read-only serializable holder of five strings: avatar, title, watch_avatar, watch_honor and
 * watch_honor_level.
 */
package com.obdario.chat.data.bean;

import java.io.Serializable;

public class WatchGuardUserResult implements Serializable {
    /**
     * None of the five fields has a setter, so any field that was never filled reads as null
     * through its getter.
     */
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
    private String title;

    public String getTitle() {
        return title;
    }
    private String watch_avatar;

    public String getWatch_avatar() {
        return watch_avatar;
    }
    private String watch_honor;

    public String getWatch_honor() {
        return watch_honor;
    }
    private String watch_honor_level;

    public String getWatch_honor_level() {
        return watch_honor_level;
    }
}
