/*
 * Holds a pair of gift entries side by side, one set of id, name, image, gold and remark fields
 * suffixed _a and one suffixed _b, with no logic linking them.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class PKGiftEntity implements Serializable{
	/**
	 * Gold amounts are Strings, so comparing the two sides needs parsing first, and a null or
	 * empty value makes Integer.parseInt throw.
	 */
	private String gold_a;
	private String gold_b;
	private String id_a;
	private String id_b;
	private String image_a;
	private String image_b;
	private String name_a;
	private String name_b;
	/**
	 * Each _a field has a _b twin; add or rename fields in pairs to keep the two sides symmetric.
	 */
	private String remark_a;
	private String remark_b;
	public String getGold_a() {
		return gold_a;
	}
	public void setGold_a(String gold_a) {
		this.gold_a = gold_a;
	}
	public String getGold_b() {
		return gold_b;
	}
	public void setGold_b(String gold_b) {
		this.gold_b = gold_b;
	}
	public String getId_a() {
		return id_a;
	}
	public void setId_a(String id_a) {
		this.id_a = id_a;
	}
	public String getId_b() {
		return id_b;
	}
	public void setId_b(String id_b) {
		this.id_b = id_b;
	}
	public String getImage_a() {
		return image_a;
	}
	public void setImage_a(String image_a) {
		this.image_a = image_a;
	}
	public String getImage_b() {
		return image_b;
	}
	public void setImage_b(String image_b) {
		this.image_b = image_b;
	}
	public String getName_a() {
		return name_a;
	}
	public void setName_a(String name_a) {
		this.name_a = name_a;
	}
	public String getName_b() {
		return name_b;
	}
	public void setName_b(String name_b) {
		this.name_b = name_b;
	}
	public String getRemark_a() {
		return remark_a;
	}
	public void setRemark_a(String remark_a) {
		this.remark_a = remark_a;
	}
	public String getRemark_b() {
		return remark_b;
	}
	public void setRemark_b(String remark_b) {
		this.remark_b = remark_b;
	}
}
