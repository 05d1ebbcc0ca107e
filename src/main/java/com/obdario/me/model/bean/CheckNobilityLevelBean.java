/*
 * Extends BaseBean with one NoblePriceBean field, which stays null until setNoblePriceBean is
 * called.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 查询贵族等级
 *
 */
public class CheckNobilityLevelBean extends BaseBean {

    private NoblePriceBean noblePriceBean;

    public NoblePriceBean getNoblePriceBean() {
        return noblePriceBean;
    }

    public void setNoblePriceBean(NoblePriceBean noblePriceBean) {
        this.noblePriceBean = noblePriceBean;
    }
}
