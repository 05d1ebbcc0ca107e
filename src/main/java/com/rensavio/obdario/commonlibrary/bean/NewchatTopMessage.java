/*
 * Serializable record for a top chat message shown as a popup, holding title, body, a gold image
 * string, the sender id, a display priority and a list of buttons.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;
import java.util.List;

public class NewchatTopMessage  implements Serializable{

	/**
	 * A primitive long, so it reads as 0 until it is assigned.
	 */
	public long _id;//数据中索引
	public String title = "";
	public String body = "";	// 消息体
	public String img_gold = "";
	public List<NewchatTopMessageButton> button = null;//弹出的消息弹窗额按钮组[{"color":"green","text":"查看","tag":"encounter"}]
	public String fromUserid = "";
	/**
	 * Kept as text, so ordering by priority needs a numeric parse; compared as strings, "10" would
	 * sort before "9".
	 */
	public String dialog_level = "";//弹窗展示优先级。值越大，展示在弹窗层级内容越靠前

	/**
	 * Fixed label strings; NOTICE_TITLE_ONE is the same text as the button label in the example on
	 * button.
	 */
	public static final String NOTICE_TITLE_ONE = "查看";
	public static final String NOTICE_TITLE_TWO = "何时回复？";

	public long get_id() {
		return _id;
	}


	public String getBody() {
		return body;
	}

	public List<NewchatTopMessageButton> getButton() {
		return button;
	}

	public String getDialog_level() {
		return dialog_level;
	}
	public String getFromUserid() {
		return fromUserid;
	}

	public String getImg_gold() {
		return img_gold;
	}

	public String getTitle() {
		return title;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setButton(List<NewchatTopMessageButton> button) {
		this.button = button;
	}

	public void setDialog_level(String dialog_level) {
		this.dialog_level = dialog_level;
	}


	public void setFromUserid(String fromUserid) {
		this.fromUserid = fromUserid;
	}

	public void setImg_gold(String img_gold) {
		this.img_gold = img_gold;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
