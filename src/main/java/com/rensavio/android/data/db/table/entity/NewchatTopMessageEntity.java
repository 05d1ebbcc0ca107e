/*
 * Holds a message record of title, body, text, sender id, tag and dialog level, all Strings, plus
 * a nullable Long _id.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class NewchatTopMessageEntity extends DBEntity {
	/**
	 * The "" default survives only the no-argument constructor. The full constructor overwrites it
	 * with its argument, so passing null there makes getDialog_level return null.
	 */
	private String dialog_level = "";
	/**
	 * Field initializers such as the one on dialog_level run right after super() and before these
	 * assignments, which is why the argument replaces the "" default.
	 */
	public NewchatTopMessageEntity(Long _id, String title, String body, String text,
			String fromUserid, String tag, String dialog_level) {
		super();
		this._id = _id;
		this.title = title;
		this.body = body;
		this.text = text;
		this.fromUserid = fromUserid;
		this.tag = tag;
		this.dialog_level = dialog_level;
	}

	private Long _id;
	private String title;
	private String body;
	private String text;
	private String fromUserid;
	private String tag;
	public String getBody() {
		return body;
	}

	public String getDialog_level() {
		return dialog_level;
	}

	public String getFromUserid() {
		return fromUserid;
	}

	public String getTag() {
		return tag;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public Long get_id() {
		return _id;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setDialog_level(String dialog_level) {
		this.dialog_level = dialog_level;
	}

	public void setFromUserid(String fromUserid) {
		this.fromUserid = fromUserid;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public NewchatTopMessageEntity() {
		super();
	}

}
