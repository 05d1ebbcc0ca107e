/*
 * Wraps one CpRankTypeDataBean as the data payload of a BaseBean reply. It has only a getter and
 * setter, and data stays null until set.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpRankTypeDataBean;

/**
 * @Description Cp排行榜类型bean
 */
public class CpRankTypeResult extends BaseBean {

    private CpRankTypeDataBean data;

    public CpRankTypeDataBean getData() {
        return data;
    }

    public void setData(CpRankTypeDataBean data) {
        this.data = data;
    }
}
