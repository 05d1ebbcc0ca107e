/*
 * Groups real-time info lines under one date string; the list holds RealTimeListListBean lines,
 * and both date and list may be null.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One dated group of the real-time info list.
 */
public class RealTimeListBean implements Serializable {

    private String date;
    private List<RealTimeListListBean> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<RealTimeListListBean> getList() {
        return list;
    }

    public void setList(List<RealTimeListListBean> list) {
        this.list = list;
    }
}
