/*
 * Wraps an AirDropListBean as the data payload of a BaseBean result; data stays null until setData
 * is called.
 */
package com.obdario.airdrop.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 空投列表
 */
public class AirDropListResult extends BaseBean {

    private AirDropListBean data;

    public AirDropListBean getData() {
        return data;
    }

    public void setData(AirDropListBean data) {
        this.data = data;
    }
}
