/*
 * Extends CommonTagBean with a raw data string and a PatCheckBean in realData. The two are set
 * separately, and nothing here parses data into realData or keeps them consistent.
 */
package com.obdario.chat.entity;

import com.obdario.me.model.bean.CommonTagBean;

public class PatCheckTeaBean extends CommonTagBean {
    private static final long serialVersionUID = 4527034916822310210L;
    private String data;
    private PatCheckBean realData;
    public String getData() {
        return data;
    }
    public PatCheckBean getRealData() {
        return realData;
    }
    public void setData(String data) {
        this.data = data;
    }
    public void setRealData(PatCheckBean realData) {
        this.realData = realData;
    }
}
