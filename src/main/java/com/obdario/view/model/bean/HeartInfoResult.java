/*
 * Extends CommonTagBean with one HeartInfoBean under data, which is null until setData runs.
 */
package com.obdario.view.model.bean;

import com.obdario.me.model.bean.CommonTagBean;

public class HeartInfoResult extends CommonTagBean {
    private HeartInfoBean data;

    public HeartInfoBean getData() {
        return data;
    }

    public void setData(HeartInfoBean data) {
        this.data = data;
    }
}
