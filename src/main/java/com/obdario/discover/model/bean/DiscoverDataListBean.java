/*
 * Wraps a flat list of DiscoverBean.DiscoverDataBean menu entries in one Serializable object; the
 * getter returns the stored list itself, which stays null until set.
 */
package com.obdario.discover.model.bean;

import java.io.Serializable;
import java.util.List;

public class DiscoverDataListBean implements Serializable {

    private List<DiscoverBean.DiscoverDataBean> dataList;

    public List<DiscoverBean.DiscoverDataBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DiscoverBean.DiscoverDataBean> dataList) {
        this.dataList = dataList;
    }
}
