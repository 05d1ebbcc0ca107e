/*
 * Response bean that holds the recharge popup's RechargeData in its data field.
 */
package com.obdario.pay.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 充值弹窗的数据（RechargePopupTask）。
 */
public class GetRechargePopupBean extends BaseBean {

    private RechargeData data;

    public RechargeData getData() {
        return data;
    }

    public void setData(RechargeData data) {
        this.data = data;
    }
}
