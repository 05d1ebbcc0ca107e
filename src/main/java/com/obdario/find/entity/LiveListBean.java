/*
 * Extends BaseBean with two text values, live_model and show_ad, that are stored and returned
 * exactly as set, with no default, parsing or check, so both read null until assigned.
 */
package com.obdario.find.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class LiveListBean extends BaseBean {
    private String live_model;
    private String show_ad;


    public String getLive_model() {
        return live_model;
    }

    public String getShow_ad() {
        return show_ad;
    }

    public void setLive_model(String live_model) {
        this.live_model = live_model;
    }

    public void setShow_ad(String show_ad) {
        this.show_ad = show_ad;
    }
}
