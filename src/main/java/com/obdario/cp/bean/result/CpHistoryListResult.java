package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * CP历史记录接口返回
 */
public class CpHistoryListResult extends BaseBean {
}
