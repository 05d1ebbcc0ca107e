/*
 * Wraps a PayCallBackDataBean under data; getData returns null until setData is called.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class PayCallBackBean extends BaseBean {

    private PayCallBackDataBean data;

    public PayCallBackDataBean getData() {
        return data;
    }

    public void setData(PayCallBackDataBean data) {
        this.data = data;
    }
}
