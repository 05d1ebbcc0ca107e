/*
 * Extends BaseBean with a CpDailyConfigBean payload in data, stored and returned unchanged and
 * null until set.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpDailyConfigBean;

public class CpDailyConfigResult extends BaseBean {

    private CpDailyConfigBean data;

    public CpDailyConfigBean getData() {
        return data;
    }

    public void setData(CpDailyConfigBean data) {
        this.data = data;
    }
}
