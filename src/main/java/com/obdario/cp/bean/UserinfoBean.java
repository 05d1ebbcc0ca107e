/*
 * Pairs two CpUserInfo references, my and to, under getters and setters that store and return them
 * unchanged.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class UserinfoBean implements Serializable {

    /**
     * Fixed so Java serialization keeps matching this class after recompiles.
     */
    private static final long serialVersionUID = -7575793442992290351L;

    private CpUserInfo my;
    private CpUserInfo to;

    public CpUserInfo getMy() {
        return my;
    }

    public void setMy(CpUserInfo my) {
        this.my = my;
    }

    public CpUserInfo getTo() {
        return to;
    }

    public void setTo(CpUserInfo to) {
        this.to = to;
    }
}
