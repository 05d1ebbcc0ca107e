/*
 * Wraps a single FitDegreeIndexBean in data, with a plain getter and setter; data is null until it
 * is set.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.FitDegreeIndexBean;

public class FitDegreeIndexResult extends BaseBean {

    private FitDegreeIndexBean data;

    public FitDegreeIndexBean getData() {
        return data;
    }

    public void setData(FitDegreeIndexBean data) {
        this.data = data;
    }
}
