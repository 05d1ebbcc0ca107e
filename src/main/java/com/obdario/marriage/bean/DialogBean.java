/*
 * Describes a dialog as a title, body text, left and right ButtonBean entries and a list of
 * DialogDayBean entries; every field is null until its setter runs.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class DialogBean implements Serializable{

	private String title;
	private String text;
	private ButtonBean button_left;
	private ButtonBean button_right;
	/**
	 * A list of DialogDayBean here, while DialogSubmitBean keeps a field of the same name as a
	 * plain String, so the two classes cannot stand in for each other.
	 */
	private List<DialogDayBean> delay_config;

	public List<DialogDayBean> getDelay_config() {
		return delay_config;
	}

	public void setDelay_config(List<DialogDayBean> delay_config) {
		this.delay_config = delay_config;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ButtonBean getButton_left() {
		return button_left;
	}

	public void setButton_left(ButtonBean button_left) {
		this.button_left = button_left;
	}

	public ButtonBean getButton_right() {
		return button_right;
	}

	public void setButton_right(ButtonBean button_right) {
		this.button_right = button_right;
	}

}
