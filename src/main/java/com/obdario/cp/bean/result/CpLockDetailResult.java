/*
 * Carries lock detail records as a list payload on a BaseBean reply. No empty list is created, so
 * callers must handle null as well as empty.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpLockDetailDataBean;

import java.util.List;

/**
 * @Description CP锁单记录
 */
public class CpLockDetailResult extends BaseBean {

    private List<CpLockDetailDataBean> data;

    public List<CpLockDetailDataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getData.
     */
    public void setData(List<CpLockDetailDataBean> data) {
        this.data = data;
    }
}
