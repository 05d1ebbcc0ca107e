/*
 * Extends CommonTagBean with a single data field holding a RenewSettingResult, null until setData
 * is called.
 */
package com.obdario.more.entity;

import com.obdario.me.model.bean.CommonTagBean;

public class RenewSettingBean extends CommonTagBean {

    private RenewSettingResult data;

    public RenewSettingResult getData() {
        return data;
    }

    public void setData(RenewSettingResult data) {
        this.data = data;
    }
}
