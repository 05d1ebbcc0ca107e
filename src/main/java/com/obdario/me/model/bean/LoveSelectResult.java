/*
 * Holds a list of UserInfo results with a title, a top tip string and an EmptyInfoBean, on top of
 * CommonTagBean, using plain getters and setters.
 */
package com.obdario.me.model.bean;

import com.obdario.user.model.UserInfo;

import java.util.List;

public class LoveSelectResult extends CommonTagBean {
    private List<UserInfo> data;
    /**
     * Kept as a separate object beside data, so it can be present whether or not the list is
     * empty.
     */
    private EmptyInfoBean empty_info;
    private String title;
    private String top_tips;

    public List<UserInfo> getData() {
        return this.data;
    }

    public EmptyInfoBean getEmpty_info() {
        return this.empty_info;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTop_tips() {
        return this.top_tips;
    }

    public void setData(List<UserInfo> list) {
        this.data = list;
    }

    public void setEmpty_info(EmptyInfoBean emptyInfoBean) {
        this.empty_info = emptyInfoBean;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop_tips(String top_tips) {
        this.top_tips = top_tips;
    }
}
