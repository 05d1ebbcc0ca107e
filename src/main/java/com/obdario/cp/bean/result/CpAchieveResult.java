/*
 * Extends BaseBean with one CpAchieveBean payload in data, null until set and returned as stored.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpAchieveBean;

public class CpAchieveResult extends BaseBean {

    private CpAchieveBean data;

    public CpAchieveBean getData() {
        return data;
    }

    public void setData(CpAchieveBean data) {
        this.data = data;
    }
}
