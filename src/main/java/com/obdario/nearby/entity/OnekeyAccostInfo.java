/*
 * Content for a one-tap greeting: a list of messages, a list of gifts and a dialog to show.
 */
package com.obdario.nearby.entity;

import com.obdario.chat.entity.Gift;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  一键打招呼
 */
public class OnekeyAccostInfo implements Serializable {
	/**
	 * Both lists start empty rather than null, but the setters store whatever list is passed,
	 * including null.
	 */
	private List<String> msg_list = new ArrayList<String>();
	private List<Gift>   gift_list = new ArrayList<Gift>();
	/**
	 * dialog has no default, so it is null until set.
	 */
	private Dialog       dialog;
	
	public Dialog getDialog() {
		return dialog;
	}
	public List<Gift> getGift_list() {
		return gift_list;
	}
	public List<String> getMsg_list() {
		return msg_list;
	}
	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}
	public void setGift_list(List<Gift> gift_list) {
		this.gift_list = gift_list;
	}
	public void setMsg_list(List<String> msg_list) {
		this.msg_list = msg_list;
	}
}
