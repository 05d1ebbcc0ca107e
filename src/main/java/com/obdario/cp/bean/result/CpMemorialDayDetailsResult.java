/*
 * Wraps one CpMemorialDayBean as the data payload of a BaseBean reply. The list reply uses the
 * same element type, so one record shape serves both.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpMemorialDayBean;

/**
 * @Description 纪念日名称详情接口bean
 */
public class CpMemorialDayDetailsResult extends BaseBean {

    private CpMemorialDayBean data;

    public CpMemorialDayBean getData() {
        return data;
    }

    public void setData(CpMemorialDayBean data) {
        this.data = data;
    }
}
