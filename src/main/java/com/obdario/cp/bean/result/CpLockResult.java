/*
 * Wraps one CpLockBean as the data payload of a BaseBean reply, with only a getter and setter.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpLockBean;

/**
 * @Description CP锁接口bean
 */
public class CpLockResult extends BaseBean {

    private CpLockBean data;

    public CpLockBean getData() {
        return data;
    }

    public void setData(CpLockBean data) {
        this.data = data;
    }
}
