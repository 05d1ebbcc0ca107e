/*
 * Extends CommonTagBean with a single ad_id string, stored and returned unchanged.
 */
package com.obdario.view.model.bean;

import com.obdario.me.model.bean.CommonTagBean;

public class AdVideoRepeatBean extends CommonTagBean {
    private String ad_id;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }
}
