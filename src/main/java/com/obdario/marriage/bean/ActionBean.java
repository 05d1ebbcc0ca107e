/*
 * Declares a response type that adds no fields beyond BaseBean.
 */
package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class ActionBean extends BaseBean{
}
