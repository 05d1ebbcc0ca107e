/*
 * Holds the gift-bubble settings as strings with built-in defaults. An instance made with the
 * no-arg constructor starts with "43200", "5" and "0" until a setter or a parser overwrites them.
 */
package com.obdario.user.model;

import java.io.Serializable;

/**
 * ClassName BubbleGiftBean  搭讪有礼消息气泡
 *  gift_expire//红包过期时间（单位秒)
    tips_time//消息气泡时间（单位秒）
 *	show_popup//是否要显示红点 0不显示 1显示
    //{"gift_expire":"43200","tips_time":"5","show_popup":"0"}
 *
 **/

public class BubbleGiftBean implements Serializable {

	/**
	 * The default of 43200 seconds comes to 12 hours.
	 */
	private String gift_expire = "43200";

	public String getGift_expire() {
		return gift_expire;
	}

	public void setGift_expire(String gift_expire) {
		this.gift_expire = gift_expire;
	}

	public String getShow_popup() {
		return show_popup;
	}

	public void setShow_popup(String show_popup) {
		this.show_popup = show_popup;
	}

	public String getTips_time() {
		return tips_time;
	}

	public void setTips_time(String tips_time) {
		this.tips_time = tips_time;
	}

	/**
	 * These defaults are declared after the accessors but are still set before any constructor
	 * body runs.
	 */
	private String show_popup = "0";
	private String tips_time = "5";
}
