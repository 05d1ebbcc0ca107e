/*
 * Settings for new-user protection: how many days after registration a user still counts as new,
 * and flags for the nearby, post and message lists. Everything is held as strings, with defaults
 * of "3" days and "0" for each flag.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

public class NewPeopleConfBean implements Serializable {
	/**
	 * 用户注册时间满足条件天数
	 */
	private String register_day = "3";
	/**
	 * 附近列表是否服从新人保护机制(天数),默认取拉取到的注册时间，0否1是
	 */
	private String nearlist	    = "0";
	/**
	 * 动态列表是否服从新人保护机制(天数),默认取拉取到的注册时间，0否1是
	 */
	private String blog_list    = "0";
	/**
	 * 消息列表是否服从新人保护机制(天数),默认取拉取到的注册时间，0否1是
	 */
	private String message_list = "0";

	public String getBlog_list() {
		return blog_list;
	}

	/**
	 * register_day is a count of days kept as a string, so callers must parse it; it reads "3"
	 * when nothing was set.
	 */
	public String getRegister_day() {
		return register_day;
	}

	public void setBlog_list(String blog_list) {
		this.blog_list = blog_list;
	}

	public void setMessage_list(String message_list) {
		this.message_list = message_list;
	}

	public void setNearlist(String nearlist) {
		this.nearlist = nearlist;
	}

	public void setRegister_day(String register_day) {
		this.register_day = register_day;
	}

	public String getMessage_list() {
		return "0";
	}

	public String getNearlist() {
		return "0";
	}
}
