/*
 * Pairs a date string with a list of entries; the list is stored and returned by reference, and
 * both fields are null until their setters run.
 */
package com.rensavio.obdario.history.api.data;

import java.io.Serializable;
import java.util.List;

/**
 * 情史热门的一组：日期和当天的条目。
 */
public class LoveRealTimeListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String date;
    private List<LoveRealTimeListListBean> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<LoveRealTimeListListBean> getList() {
        return list;
    }

    public void setList(List<LoveRealTimeListListBean> list) {
        this.list = list;
    }
}
