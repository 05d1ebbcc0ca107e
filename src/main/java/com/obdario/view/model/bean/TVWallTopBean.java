/*
 * Carries a gift-wall update: a time string, a list of gift entries and the current gift, with
 * both the list and the current gift reusing TVWallBean.TVWallDetailsBean.
 */
package com.obdario.view.model.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.util.List;

public class TVWallTopBean extends CommonTagBean {
    /**
     * Kept as text; nothing here parses or checks it.
     */
    private String time;
    private List<TVWallBean.TVWallDetailsBean> tv_list;   // 礼物列表
    private TVWallBean.TVWallDetailsBean data;  // 当前礼物

    public TVWallBean.TVWallDetailsBean getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public List<TVWallBean.TVWallDetailsBean> getTv_list() {
        return tv_list;
    }

    public void setData(TVWallBean.TVWallDetailsBean data) {
        this.data = data;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTv_list(List<TVWallBean.TVWallDetailsBean> tv_list) {
        this.tv_list = tv_list;
    }
}
