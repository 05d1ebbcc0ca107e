/*
 * Response bean adding a CreditDataBean payload to the BaseBean fields; data is null until set.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class CreditBean extends BaseBean {

    private CreditDataBean data;

    public CreditDataBean getData() {
        return data;
    }

    public void setData(CreditDataBean data) {
        this.data = data;
    }
}
