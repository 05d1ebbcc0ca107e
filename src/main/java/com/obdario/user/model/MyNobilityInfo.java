/*
 * Holds a user's nobility name, image, level and page as strings. Every field starts as "", so the
 * getters return an empty string rather than null unless a setter stores null.
 */
package com.obdario.user.model;

import java.io.Serializable;

public class MyNobilityInfo implements Serializable {
	private String nobility_name = "";
	private String img_info = "";
	private String nobility_level = "";
	/**
	 * The level is a string like the other fields, so any numeric use needs parsing.
	 */
	private String nobility_page = "";

	public String getImg_info() {
		return img_info;
	}

	public void setImg_info(String img_info) {
		this.img_info = img_info;
	}

	public String getNobility_level() {
		return nobility_level;
	}

	public void setNobility_level(String nobility_level) {
		this.nobility_level = nobility_level;
	}

	public String getNobility_name() {
		return nobility_name;
	}

	public void setNobility_name(String nobility_name) {
		this.nobility_name = nobility_name;
	}

	public String getNobility_page() {
		return nobility_page;
	}

	public void setNobility_page(String nobility_page) {
		this.nobility_page = nobility_page;
	}
}
