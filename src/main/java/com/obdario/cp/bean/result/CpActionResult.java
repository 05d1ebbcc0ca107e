/*
 * Extends BaseBean with a CpActionDataBean payload and a separate params String; both are stored
 * and returned unchanged and stay null until set.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpActionDataBean;

public class CpActionResult extends BaseBean {

    private CpActionDataBean data;
    private String params;

    public CpActionDataBean getData() {
        return data;
    }

    public void setData(CpActionDataBean data) {
        this.data = data;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
