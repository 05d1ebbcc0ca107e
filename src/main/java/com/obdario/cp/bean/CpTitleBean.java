package com.obdario.cp.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * CP称号接口返回
 */
public class CpTitleBean extends BaseBean {
}
