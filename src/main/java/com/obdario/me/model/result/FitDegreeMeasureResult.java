/*
 * Wraps a single FitDegreeMeasureBean in data, exposed through a plain getter and setter without
 * checks; data is null until set.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.FitDegreeMeasureBean;

public class FitDegreeMeasureResult extends BaseBean {

    private FitDegreeMeasureBean data;

    public FitDegreeMeasureBean getData() {
        return data;
    }

    public void setData(FitDegreeMeasureBean data) {
        this.data = data;
    }

}
