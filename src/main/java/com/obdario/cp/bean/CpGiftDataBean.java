/*
 * Wraps a CpGiftListDataBean under data on top of CommonTagBean.
 */
package com.obdario.cp.bean;

import com.obdario.me.model.bean.CommonTagBean;

/**
 *
 *  cp 送的礼物的bean
 *
 */
public class CpGiftDataBean extends CommonTagBean {

    /**
     * Fixed so the serialized form stays readable across compatible changes to this class.
     */
    private static final long serialVersionUID = 2998260279338883856L;

    private CpGiftListDataBean data;

    public CpGiftListDataBean getData() {
        return data;
    }

    public void setData(CpGiftListDataBean data) {
        this.data = data;
    }
}
