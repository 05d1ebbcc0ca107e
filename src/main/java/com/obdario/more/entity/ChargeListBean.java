/*
 * Wraps a flat list of ChargeBean rows that stays null until setData is called.
 */
package com.obdario.more.entity;

import java.io.Serializable;
import java.util.List;

public class ChargeListBean implements Serializable {
    private List<ChargeBean> data;

    public List<ChargeBean> getData() {
        return data;
    }

    public void setData(List<ChargeBean> data) {
        this.data = data;
    }
}
