/*
 * Holds one entry of day, day_value, cost and is_default strings; nothing here parses them, so
 * callers do any numeric or flag reading.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;

public class ListRecycleBean implements Serializable{

	private String day;

	private String day_value;

	private String cost;

	/**
	 * A String rather than a boolean, so null and unexpected text must be handled by the reader.
	 */
	private String is_default;

	public String getCost() {
		return cost;
	}

	public String getDay() {
		return day;
	}

	public String getDay_value() {
		return day_value;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setDay_value(String day_value) {
		this.day_value = day_value;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}
}
