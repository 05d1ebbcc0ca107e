/*
 * Pairs one ListBean entry with a MarriageSelfBean detail record beside whatever BaseBean carries;
 * both are null until their setters run.
 */
package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class MarriageDetailsBean extends BaseBean {

	private ListBean data;
	private MarriageSelfBean detail_info;

	public ListBean getData() {
		return data;
	}

	public void setData(ListBean data) {
		this.data = data;
	}

	public MarriageSelfBean getDetail_info() {
		return detail_info;
	}

	public void setDetail_info(MarriageSelfBean detail_info) {
		this.detail_info = detail_info;
	}
}
