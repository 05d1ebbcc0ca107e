/*
 * Holds a gold description, a MarriageTipsBean popup, a DialogButton popup, a title, an empty
 * text, minimum and maximum text counts with their toast messages, and a button text, all as plain
 * fields with getters and setters.
 */
package com.obdario.marriage.bean;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class MarriageCheckDataBean implements Serializable{


	private String gold_desc;

	private MarriageTipsBean tips_popup;

	/**
	 * A DialogButton from the chat package; serializing this bean also serializes it when it is
	 * non-null, so it must be serializable then.
	 */
	private DialogButton popup;

	private String title;
	private String empty_text;
	/**
	 * min_text_num and max_text_num are Strings; a caller comparing a text length against them
	 * must parse them and handle null or non-numeric values.
	 */
	private String min_text_num;
	private String max_text_num;
	/**
	 * Each toast string is stored apart from its limit; nothing here ties a toast to whether its
	 * limit was set.
	 */
	private String min_text_num_toast;
	private String max_text_num_toast;
	private String button_text;

	public String getGold_desc() {
		return gold_desc;
	}

	public void setGold_desc(String gold_desc) {
		this.gold_desc = gold_desc;
	}
	public MarriageTipsBean getTips_popup() {
		return tips_popup;
	}

	public void setTips_popup(MarriageTipsBean tips_popup) {
		this.tips_popup = tips_popup;
	}
	public DialogButton getPopup() {
		return popup;
	}

	public void setPopup(DialogButton popup) {
		this.popup = popup;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEmpty_text() {
		return empty_text;
	}

	public void setEmpty_text(String empty_text) {
		this.empty_text = empty_text;
	}

	public String getMin_text_num() {
		return min_text_num;
	}

	public void setMin_text_num(String min_text_num) {
		this.min_text_num = min_text_num;
	}

	public String getMax_text_num() {
		return max_text_num;
	}

	public void setMax_text_num(String max_text_num) {
		this.max_text_num = max_text_num;
	}

	public String getMin_text_num_toast() {
		return min_text_num_toast;
	}

	public void setMin_text_num_toast(String min_text_num_toast) {
		this.min_text_num_toast = min_text_num_toast;
	}

	public String getMax_text_num_toast() {
		return max_text_num_toast;
	}

	public void setMax_text_num_toast(String max_text_num_toast) {
		this.max_text_num_toast = max_text_num_toast;
	}

	public String getButton_text() {
		return button_text;
	}

	public void setButton_text(String button_text) {
		this.button_text = button_text;
	}
}
