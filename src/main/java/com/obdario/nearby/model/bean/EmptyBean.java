package com.obdario.nearby.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 提供一个空的bean
 */
public class EmptyBean extends BaseBean {
}
