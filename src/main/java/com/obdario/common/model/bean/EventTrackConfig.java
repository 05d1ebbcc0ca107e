/*
 * Holds event-tracking settings: an enable list and a disable list of strings, plus open_track,
 * init_delay and twice_delay. The last three are strings rather than numbers or booleans, so
 * whoever reads them must parse them and handle null or non-numeric text.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class EventTrackConfig implements Serializable {
    /**
     * The two lists are stored independently, and nothing here resolves a string that appears in
     * both.
     */
    private java.util.List<String> disable_list;
    private java.util.List<String> enable_list;
    private String                 init_delay;
    private String                 open_track;
    private String                 twice_delay;

    public java.util.List<String> getDisable_list() {
        return this.disable_list;
    }

    public java.util.List<String> getEnable_list() {
        return this.enable_list;
    }

    public String getInit_delay() {
        return this.init_delay;
    }

    public String getOpen_track() {
        return this.open_track;
    }

    public String getTwice_delay() {
        return this.twice_delay;
    }

    public void setDisable_list(java.util.List<String> list) {
        this.disable_list = list;
    }

    public void setEnable_list(java.util.List<String> list) {
        this.enable_list = list;
    }

    public void setInit_delay(String init_delay) {
        this.init_delay = init_delay;
    }

    public void setOpen_track(String open_track) {
        this.open_track = open_track;
    }

    public void setTwice_delay(String twice_delay) {
        this.twice_delay = twice_delay;
    }
}
