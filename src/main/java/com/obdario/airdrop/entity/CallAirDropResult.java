/*
 * Adds a public data payload field on top of the shared BaseBean response fields.
 */
package com.obdario.airdrop.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 召唤空投接口返回
 */
public class CallAirDropResult extends BaseBean {
    public CallAirDropBean data;
}
