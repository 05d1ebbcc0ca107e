package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * CP问答历史接口返回
 */
public class CpQuestionHistoryResult extends BaseBean {
}
