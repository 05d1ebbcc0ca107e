/*
 * Holds a DialogBean, a MarriageSelfBean detail record and a tag string beside whatever BaseBean
 * carries; each is a plain field with a getter and setter and stays null until set.
 */
package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class CheckActionBean extends BaseBean {

	private DialogBean data;
	
	private MarriageSelfBean detail_info;

	private String tag;

	public DialogBean getData() {
		return data;
	}

	public MarriageSelfBean getDetail_info() {
		return detail_info;
	}

	public String getTag() {
		return tag;
	}

	public void setData(DialogBean data) {
		this.data = data;
	}

	public void setDetail_info(MarriageSelfBean detail_info) {
		this.detail_info = detail_info;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
