/*
 * Describes one vehicle for sale: name, id, a price and its display text, two background images, a
 * picture and a new flag, all as Strings.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;

public class StoneCarBean implements Serializable {

	/**
	 * carname : 加特林
	 * gold : 4000
	 * goldtxt : ￥40
	 * id : 283
	 * new_tips : 0
	 */

	/**
	 * 座驾名称
	 */
	private String carname;
	/**
	 * gold has no comment. In the sample it is "4000", next to goldtxt "￥40", and this class never
	 * converts between the two.
	 */
	private String gold;
	/**
	 * 座驾人民币标价
	 */
	private String goldtxt;
	/**
	 * 座驾ID
	 */
	private String id;
	/**
	 * 座驾图片
	 */
	private String image_background;
	/**
	 * Second background image, with no comment of its own; null unless set.
	 */
	private String image_background_2;
	/**
	 * 是否是新座驾
	 */
	private String new_tips;
	/**
	 * 座驾图片
	 */
	private String pic;

	public String getCarname() {
		return carname;
	}

	public String getGold() {
		return gold;
	}

	public String getGoldtxt() {
		return goldtxt;
	}

	public String getId() {
		return id;
	}

	public String getImage_background() {
		return image_background;
	}

	public String getImage_background_2() {
		return image_background_2;
	}

	public String getNew_tips() {
		return new_tips;
	}

	public String getPic() {
		return pic;
	}

	public void setCarname(String carname) {
		this.carname = carname;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setGoldtxt(String goldtxt) {
		this.goldtxt = goldtxt;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage_background(String image_background) {
		this.image_background = image_background;
	}

	public void setImage_background_2(String image_background_2) {
		this.image_background_2 = image_background_2;
	}

	public void setNew_tips(String new_tips) {
		this.new_tips = new_tips;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
