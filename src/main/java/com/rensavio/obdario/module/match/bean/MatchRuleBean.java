/*
 * Wraps the match rule text that the presenter passes to the view.
 */
package com.rensavio.obdario.module.match.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class MatchRuleBean extends BaseBean {

	private static final long serialVersionUID = -6362535050991632569L;
	public String data;

}
