/*
 * A response bean whose `data` payload is a single `TVWallBean`.
 */
package com.obdario.user.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class AdNearlistBean extends BaseBean {
	private TVWallBean data;

	public TVWallBean getData() {
		return data;
	}

	public void setData(TVWallBean data) {
		this.data = data;
	}
}
