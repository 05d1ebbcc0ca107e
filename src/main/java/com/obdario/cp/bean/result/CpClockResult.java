package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * CP打卡接口返回
 */
public class CpClockResult extends BaseBean {
}
