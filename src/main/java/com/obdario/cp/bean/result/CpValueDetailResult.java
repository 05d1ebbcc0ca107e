/*
 * Adds one data field to BaseBean, typed as the shared CpValueDetailDataBean rather than a nested
 * class; it stays null until set.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpValueDetailDataBean;

public class CpValueDetailResult extends BaseBean {

    private CpValueDetailDataBean data;

    public CpValueDetailDataBean getData() {
        return data;
    }

    public void setData(CpValueDetailDataBean data) {
        this.data = data;
    }
}
