/*
 * Serializable holder for an icon, a text, a tag and a list of tab strings, read and written
 * through plain accessors.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class UserDisplay implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * icon, text and tag start as "", while show_tab starts null; toString prints only the three
	 * strings.
	 */
	private String			  icon="";            //图标
	private String			  text="";            //文案
	private ArrayList<String> show_tab;           //tab
	private String			  tag="";             //标签
	
	public String getIcon() {
		return icon;
	}
	public ArrayList<String> getShow_tab() {
		return show_tab;
	}
	public String getTag() {
		return tag;
	}
	public String getText() {
		return text;
	}
	public void setIcon( String icon ) {
		this.icon = icon;
	}
	public void setShow_tab( ArrayList<String> show_tab ) {
		this.show_tab = show_tab;
	}
	public void setTag( String tag ) {
		this.tag = tag;
	}
	public void setText( String text ) {
		this.text = text;
	}
	@Override
	public String toString() {
		return "UserDisplay{" +
				"icon='" + icon + '\'' +
				", text='" + text + '\'' +
				", tag='" + tag + '\'' +
				'}';
	}
}
