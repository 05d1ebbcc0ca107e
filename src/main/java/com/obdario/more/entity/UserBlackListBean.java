/*
 * Response bean whose data list holds the blocked users' ids as strings; the list is stored as
 * given and is null until set.
 */
package com.obdario.more.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.util.List;

/**
 * 黑名单（UserBlackListAsyncTask）：data 为被拉黑用户的 id。
 */
public class UserBlackListBean extends CommonTagBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
