/*
 * Wraps one CpLevelDescDataBean as the data payload of a BaseBean reply. It has only a getter and
 * setter, and data stays null until set.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpLevelDescDataBean;

/**
 * @Description CP等级说明接口bean
 */
public class CpLevelDescResult extends BaseBean {

    private CpLevelDescDataBean data;

    public CpLevelDescDataBean getData() {
        return data;
    }

    public void setData(CpLevelDescDataBean data) {
        this.data = data;
    }
}
