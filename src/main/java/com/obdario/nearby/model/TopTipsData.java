/*
 * Carries tip texts (a button label, a description, a tag, a gold-icon reference and an interval)
 * as Strings with plain accessors.
 */
package com.obdario.nearby.model;

import java.io.Serializable;

public class TopTipsData implements Serializable {

	/**
	 * The fixed serialVersionUID keeps serialization compatibility tied to this value; changing it
	 * breaks deserialization of previously stored instances.
	 */
	private static final long serialVersionUID = 958654407631116377L;
	//按钮描述
	private String button_desc;
	//描述文案
	private String desc;
	//标签名
	private String tag;
	//请求广场信息间隔期
	private String interval_time;
	///金币图标
	private String img_gold;
	
	public String getButton_desc() {
		return button_desc;
	}
	public String getDesc() {
		return desc;
	}
	public String getImg_gold() {
		return img_gold;
	}
	/**
	 * The interval is kept as unparsed text with no unit recorded here, so a caller must convert
	 * it and handle null before scheduling with it.
	 */
	public String getInterval_time() {
		return interval_time;
	}
	public String getTag() {
		return tag;
	}
	public void setButton_desc(String button_desc) {
		this.button_desc = button_desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setImg_gold(String img_gold) {
		this.img_gold = img_gold;
	}
	public void setInterval_time(String interval_time) {
		this.interval_time = interval_time;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	
}
