/*
 * Holds two minimums as text, mingold and minnum, so callers must parse them and handle null
 * before comparing amounts.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class PacketInfoBean implements Serializable {

    private String mingold;
    private String minnum;

    public String getMingold() {
        return mingold;
    }

    public void setMingold(String mingold) {
        this.mingold = mingold;
    }

    public String getMinnum() {
        return minnum;
    }

    public void setMinnum(String minnum) {
        this.minnum = minnum;
    }
}
