/*
 * Wraps a list of PkNotAcceptUserBean rows as data, on top of the fields CommonTagBean supplies;
 * the list may be null.
 */
package com.obdario.live.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.util.List;

public class PkNotAcceptListResult extends CommonTagBean {

    private List<PkNotAcceptUserBean> data;

    public List<PkNotAcceptUserBean> getData() {
        return data;
    }

    public void setData(List<PkNotAcceptUserBean> data) {
        this.data = data;
    }
}
