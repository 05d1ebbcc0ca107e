/*
 * Extends BaseBean with two strings, fettle and bgpic, each null until set and returned exactly as
 * stored.
 */
package com.obdario.live.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class CheckLiveStatusBean extends BaseBean {

    private String fettle;
    private String bgpic;

    public String getBgpic() {
        return bgpic;
    }

    public String getFettle() {
        return fettle;
    }

    public void setBgpic(String bgpic) {
        this.bgpic = bgpic;
    }

    public void setFettle(String fettle) {
        this.fettle = fettle;
    }
}
