/*
 * Holds one batch of a fans list: the UserBaseInfo entries plus offset, count, time and a show_del
 * flag.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 粉丝列表
 *
 */
public class FansBean extends BaseBean implements Serializable {
    /**
     * Kept as a string, so comparisons against "0" or "1" must use equals; null until set.
     */
    private String show_del;//是否展示删除按钮(0:不显示；1：显示)
    private int offset;
    private int count;
    /**
     * Stays null, not empty, until setData is called, so iterate only after a null check; offset,
     * count and time meanwhile read as 0.
     */
    private ArrayList<UserBaseInfo> data;
    private long time;

    public int getCount() {
        return count;
    }

    public ArrayList<UserBaseInfo> getData() {
        return data;
    }

    public int getOffset() {
        return offset;
    }

    public String getShow_del() {
        return show_del;
    }

    public long getTime() {
        return time;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(ArrayList<UserBaseInfo> data) {
        this.data = data;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setShow_del(String show_del) {
        this.show_del = show_del;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
