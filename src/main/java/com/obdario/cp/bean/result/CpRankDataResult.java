/*
 * Wraps one CpRankListDataBean as the data payload of a BaseBean reply. It has only a getter and
 * setter, and data stays null until set.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpRankListDataBean;

/**
 * @Description CP排行榜列表bean
 */
public class CpRankDataResult extends BaseBean {

    private CpRankListDataBean data;

    public CpRankListDataBean getData() {
        return data;
    }

    public void setData(CpRankListDataBean data) {
        this.data = data;
    }
}
