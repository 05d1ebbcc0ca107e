/*
 * Adds no members; all fields and behaviour come from BaseBean.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class VerifycodeBean extends BaseBean implements Serializable {
}
