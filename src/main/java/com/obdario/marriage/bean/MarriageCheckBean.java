/*
 * Wraps a single MarriageCheckDataBean beside whatever BaseBean carries, exposed through one
 * getter and setter.
 */
package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class MarriageCheckBean extends BaseBean {

	private MarriageCheckDataBean data;

	public MarriageCheckDataBean getData() {
		return data;
	}

	public void setData(MarriageCheckDataBean data) {
		this.data = data;
	}

}
