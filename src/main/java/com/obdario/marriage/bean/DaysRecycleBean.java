/*
 * Groups a description, a list of ListRecycleBean entries and a required value with its tip text
 * into one serializable holder.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class DaysRecycleBean implements Serializable{

	private String desc;

	private List<ListRecycleBean> list;

	/**
	 * Kept as a String, so a caller reading it as a yes/no value must compare the text and also
	 * handle null.
	 */
	private String required;

	private String required_tips;

	public String getDesc() {
		return desc;
	}

	public List<ListRecycleBean> getList() {
		return list;
	}

	public String getRequired() {
		return required;
	}

	public String getRequired_tips() {
		return required_tips;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setList(List<ListRecycleBean> list) {
		this.list = list;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public void setRequired_tips(String required_tips) {
		this.required_tips = required_tips;
	}
}
