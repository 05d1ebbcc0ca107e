/*
 * Wraps a list of FamilyInfo in data, alongside what BaseBean carries; data is null until set.
 */
package com.obdario.family.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class FamilyListbean extends BaseBean implements Serializable {

    private List<FamilyInfo> data;

    public List<FamilyInfo> getData() {
        return data;
    }

    public void setData(List<FamilyInfo> data) {
        this.data = data;
    }

}
