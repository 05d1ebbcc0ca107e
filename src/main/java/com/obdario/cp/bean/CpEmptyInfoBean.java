/*
 * Holds three CpEmptyBntBean entries under all, my and to, and serves as the empty_info of
 * CpDailyConfigBean; any of them may be null when not set, so readers should check each one.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpEmptyInfoBean implements Serializable {

    private CpEmptyBntBean all;
    private CpEmptyBntBean my;
    private CpEmptyBntBean to;

    public CpEmptyBntBean getAll() {
        return all;
    }

    public CpEmptyBntBean getMy() {
        return my;
    }

    public CpEmptyBntBean getTo() {
        return to;
    }

    public void setAll(CpEmptyBntBean all) {
        this.all = all;
    }

    public void setMy(CpEmptyBntBean my) {
        this.my = my;
    }

    public void setTo(CpEmptyBntBean to) {
        this.to = to;
    }
}
