package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 礼物详情接口返回
 */
public class GiftDetailsResult extends BaseBean {
}
