/*
 * Serializable pair of a gift sender's avatar and user id, both null until set.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 功能: 礼物赠送者的头像和id.
 */
public class GiftUserBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps saved instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -209650925517417885L;

	/**
	 * 赠送礼物者的头像
	 */
	private String avatar;
	/**
	 * 赠送礼物者的ID
	 */
	private String userid_from;

	public String getAvatar() {
		return avatar;
	}

	public String getUserid_from() {
		return userid_from;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setUserid_from(String userid_from) {
		this.userid_from = userid_from;
	}

}
