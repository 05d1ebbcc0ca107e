/*
 * Wraps a list of TaskListBean.DataBean.DailyBean rows; the field is package-private, so
 * same-package code can bypass the accessors.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class TaskListContent implements Serializable {

    List<TaskListBean.DataBean.DailyBean>  list;

    public List<TaskListBean.DataBean.DailyBean> getList() {
        return list;
    }

    public void setList(List<TaskListBean.DataBean.DailyBean> list) {
        this.list = list;
    }


}
