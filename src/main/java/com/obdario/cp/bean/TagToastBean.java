package com.obdario.cp.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * CP入口请求返回, content 为提示语
 */
public class TagToastBean extends BaseBean {
}
