/*
 * Carries two separate payloads on top of BaseBean, data as a SetPopupBean and exchange_data as an
 * MsExchangeBean; either can be null on its own.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.entity.SetPopupBean;

/**
 * 兑换模型
 *
 */
public class ExchangeBean extends BaseBean {

    private SetPopupBean data;
    private MsExchangeBean exchange_data;

    public SetPopupBean getData() {
        return data;
    }

    public MsExchangeBean getExchange_data() {
        return exchange_data;
    }

    public void setData(SetPopupBean data) {
        this.data = data;
    }

    public void setExchange_data(MsExchangeBean exchange_data) {
        this.exchange_data = exchange_data;
    }
}
