/*
 * Serializable pair of a medal id and a medal image, both starting as empty strings.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

public class MedalIconEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String medal_id ="";
	private String medal_img="";
	

	/**
	 * Stores the given values as they are, so passing null replaces the empty-string defaults.
	 */
	public MedalIconEntity(String medal_id, String medal_img) {
		super();
		this.medal_id = medal_id;
		this.medal_img = medal_img;
	}
	/**
	 * Keeps the empty-string defaults, so the fields can be filled later through the setters.
	 */
	public MedalIconEntity(){
		
	}
	public String getMedal_id() {
		return medal_id;
	}
	public String getMedal_img() {
		return medal_img;
	}
	public void setMedal_id(String medal_id) {
		this.medal_id = medal_id;
	}
	public void setMedal_img(String medal_img) {
		this.medal_img = medal_img;
	}
	@Override
	public String toString() {
		return "MedalIconEntity [medal_id=" + medal_id + ", medal_img="
				+ medal_img + "]";
	}
	


}
