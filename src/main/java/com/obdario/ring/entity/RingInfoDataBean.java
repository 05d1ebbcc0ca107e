/*
 * Extends BaseBean and adds one RingInfoBean as data, returned as stored, so getData() is null
 * until set.
 */
package com.obdario.ring.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class RingInfoDataBean extends BaseBean {
    private static final long serialVersionUID = -471108564287258790L;
    private RingInfoBean data;

    public RingInfoBean getData() {
        return data;
    }

    public void setData(RingInfoBean data) {
        this.data = data;
    }
}
