/*
 * Holds the display settings for a TV-wall banner: image, text, button label, gradient angle and
 * start/end colors, a tag and a link URL. All of them are plain strings without defaults. The
 * class is serializable with a fixed `serialVersionUID`.
 */
package com.obdario.user.model;

import java.io.Serializable;

public class TVWallBean implements Serializable {
	/**
	 * A fixed UID keeps serialized instances compatible, as long as the fields stay compatible,
	 * instead of relying on a UID computed from the class shape.
	 */
	private static final long serialVersionUID = 3332936274811919044L;
	private String tv_wall_image;
	private String tv_wall_text;
	private String tv_button_desc;
	/**
	 * The angle and the two colors are kept as raw strings. Whoever draws the gradient must parse
	 * them.
	 */
	private String tv_wall_angle;
	private String tv_wall_start_color;
	private String tv_wall_end_color;
	private String chick_tag;
	/**
	 * The target URL is used as given, with no checks here.
	 */
	private String tv_url;


	public String getChick_tag() {
		return chick_tag;
	}

	public void setChick_tag(String chick_tag) {
		this.chick_tag = chick_tag;
	}

	public String getTv_button_desc() {
		return tv_button_desc;
	}

	public void setTv_button_desc(String tv_button_desc) {
		this.tv_button_desc = tv_button_desc;
	}

	public String getTv_url() {
		return tv_url;
	}

	public void setTv_url(String tv_url) {
		this.tv_url = tv_url;
	}




	public String getTv_wall_angle() {
		return tv_wall_angle;
	}

	public void setTv_wall_angle(String tv_wall_angle) {
		this.tv_wall_angle = tv_wall_angle;
	}
	public String getTv_wall_end_color() {
		return tv_wall_end_color;
	}

	public void setTv_wall_end_color(String tv_wall_end_color) {
		this.tv_wall_end_color = tv_wall_end_color;
	}

	public String getTv_wall_image() {
		return tv_wall_image;
	}

	public void setTv_wall_image(String tv_wall_image) {
		this.tv_wall_image = tv_wall_image;
	}

	public String getTv_wall_start_color() {
		return tv_wall_start_color;
	}

	public void setTv_wall_start_color(String tv_wall_start_color) {
		this.tv_wall_start_color = tv_wall_start_color;
	}

	public String getTv_wall_text() {
		return tv_wall_text;
	}

	public void setTv_wall_text(String tv_wall_text) {
		this.tv_wall_text = tv_wall_text;
	}


}
