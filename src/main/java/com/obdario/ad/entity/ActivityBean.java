/*
 * Serializable holder for an image string and a target URL string, each read and written through
 * plain getters and setters with no checks.
 */
package com.obdario.ad.entity;

import java.io.Serializable;

public class ActivityBean implements Serializable {

	private static final long serialVersionUID = 4073637271366921753L;

	private String act_img;
	private String act_url;

	public String getAct_img() {
		return act_img;
	}

	public String getAct_url() {
		return act_url;
	}

	public void setAct_img(String act_img) {
		this.act_img = act_img;
	}

	public void setAct_url(String act_url) {
		this.act_url = act_url;
	}

	
}
