/*
 * Paged list holder extending BaseBean with count, offset and an ArrayList of UserBaseInfo; the
 * two ints read 0 and the list null until set, and the list is stored and returned by reference,
 * not copied.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class FocusBean extends BaseBean implements Serializable {

    private int count;
    private int offset;
    private ArrayList<UserBaseInfo> data;

    public int getCount() {
        return count;
    }

    public ArrayList<UserBaseInfo> getData() {
        return data;
    }

    public int getOffset() {
        return offset;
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

}
