/*
 * Holds a guard listing: several scalar values kept as strings, a list of `UserGuardInfo` entries
 * in `data`, and one separate `UserGuardInfo` in `angel_info`. It adds serializability on top of
 * `BaseBean`. No field has a default, so each getter returns null until it is set.
 */
package com.obdario.user.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class GuardBean extends BaseBean implements Serializable {
	/**
	 * Numeric-looking values such as this one are kept as strings, so callers must parse them
	 * before doing arithmetic.
	 */
	private String max_friendly;
	private String data_num;
	private String watch_price;
	private String guardian_invisible_status;
	private String message;
	private String tips_message;
	/**
	 * Multiple guard entries are stored here, while `angel_info` holds a single entry outside this
	 * list.
	 */
	private List<UserGuardInfo> data;
	private UserGuardInfo angel_info;

	public UserGuardInfo getAngel_info() {
		return angel_info;
	}

	public void setAngel_info(UserGuardInfo angel_info) {
		this.angel_info = angel_info;
	}

	public List<UserGuardInfo> getData() {
		return data;
	}

	public void setData(List<UserGuardInfo> data) {
		this.data = data;
	}

	public String getMax_friendly() {
		return max_friendly;
	}

	public void setMax_friendly(String max_friendly) {
		this.max_friendly = max_friendly;
	}

	public String getData_num() {
		return data_num;
	}

	public void setData_num(String data_num) {
		this.data_num = data_num;
	}

	public String getWatch_price() {
		return watch_price;
	}

	public void setWatch_price(String watch_price) {
		this.watch_price = watch_price;
	}
	public String getGuardian_invisible_status() {
		return guardian_invisible_status;
	}

	public void setGuardian_invisible_status(String guardian_invisible_status) {
		this.guardian_invisible_status = guardian_invisible_status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTips_message() {
		return tips_message;
	}

	public void setTips_message(String tips_message) {
		this.tips_message = tips_message;
	}
}
