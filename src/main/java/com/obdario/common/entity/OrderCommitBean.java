/*
 * Wraps an OrderCommitDataBean under data; getData returns null until setData is called.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class OrderCommitBean extends BaseBean {

    private OrderCommitDataBean data;

    public OrderCommitDataBean getData() {
        return data;
    }

    public void setData(OrderCommitDataBean data) {
        this.data = data;
    }
}
