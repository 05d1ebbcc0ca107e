/*
 * Holds an authentication result as plain data: six top-level strings plus one nested VerifyInfo
 * object that carries seventeen more strings. Nothing here parses, validates or derives a value;
 * each getter returns what its setter last stored, and any field never set reads as null. Both the
 * outer class and VerifyInfo implement Serializable, so a whole result, nested details included,
 * can pass through Java serialization as one object graph.
 */
package com.obdario.me.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 认证结果
 */
public class AuthenticationResult extends BaseBean implements Serializable {
	private String bg_img;
	private String button_type;
	/**
	 * Kept as a String rather than a boolean, so whatever text arrives is stored unchanged and
	 * readers must compare it with equals.
	 */
	private String is_myself;
	private String type;
	private String userid;
	/**
	 * Stays null until setVerify_info is called, so readers need a null check before reaching into
	 * the nested fields.
	 */
	private VerifyInfo verify_info;
	private String verify_tag;

	/**
	 * Static, so it can be created without an outer AuthenticationResult instance, and
	 * Serializable, so serializing the outer object does not fail on the verify_info field with
	 * NotSerializableException.
	 */
	public static class VerifyInfo implements Serializable{
		
		private String brand;
		private String car_type;
		private String city;
		private String community;
		
		
		private String education;
		/**
		 * first_color, second_color and third_color are three independent strings; nothing here
		 * ties them together or checks their format.
		 */
		private String first_color;
		private String house_type;
		private String idcard;
		
		private String is_show;
		private String logo;
		private String mobile;
		private String name;
		private String school;
		private String second_color;
		/**
		 * Like is_show, this switch is stored as text, not as a boolean, and is null until set.
		 */
		private String show_hidden_switch;
		private String third_color;
		private String verify_time;

		public String getBrand() {
			return brand;
		}

		public String getCar_type() {
			return car_type;
		}

		public String getCity() {
			return city;
		}

		public String getCommunity() {
			return community;
		}

		public String getEducation() {
			return education;
		}

		public String getFirst_color() {
			return first_color;
		}

		public String getHouse_type() {
			return house_type;
		}

		public String getIdcard() {
			return idcard;
		}

		public String getIs_show() {
			return is_show;
		}

		public String getLogo() {
			return logo;
		}

		public String getMobile() {
			return mobile;
		}

		public String getName() {
			return name;
		}

		public String getSchool() {
			return school;
		}

		public String getSecond_color() {
			return second_color;
		}

		public String getShow_hidden_switch() {
			return show_hidden_switch;
		}

		public String getThird_color() {
			return third_color;
		}

		public String getVerify_time() {
			return verify_time;
		}

		public void setBrand(String brand) {
			this.brand = brand;
		}

		public void setCar_type(String car_type) {
			this.car_type = car_type;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setCommunity(String community) {
			this.community = community;
		}

		public void setEducation(String education) {
			this.education = education;
		}

		public void setFirst_color(String first_color) {
			this.first_color = first_color;
		}

		public void setHouse_type(String house_type) {
			this.house_type = house_type;
		}

		public void setIdcard(String idcard) {
			this.idcard = idcard;
		}

		public void setIs_show(String is_show) {
			this.is_show = is_show;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSchool(String school) {
			this.school = school;
		}

		public void setSecond_color(String second_color) {
			this.second_color = second_color;
		}

		public void setShow_hidden_switch(String show_hidden_switch) {
			this.show_hidden_switch = show_hidden_switch;
		}

		public void setThird_color(String third_color) {
			this.third_color = third_color;
		}

		public void setVerify_time(String verify_time) {
			this.verify_time = verify_time;
		}
		
		
	}

	public String getBg_img() {
		return bg_img;
	}

	public String getButton_type() {
		return button_type;
	}

	public String getIs_myself() {
		return is_myself;
	}

	public String getType() {
		return type;
	}

	public String getUserid() {
		return userid;
	}
	/**
	 * Returns the stored VerifyInfo itself, not a copy, so setters called on the returned object
	 * change this result's data.
	 */
	public VerifyInfo getVerify_info() {
		return verify_info;
	}

	public String getVerify_tag() {
		return verify_tag;
	}

	public void setBg_img(String bg_img) {
		this.bg_img = bg_img;
	}

	public void setButton_type(String button_type) {
		this.button_type = button_type;
	}

	public void setIs_myself(String is_myself) {
		this.is_myself = is_myself;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * Replaces the whole nested object; passing null drops every verification detail at once.
	 */
	public void setVerify_info(VerifyInfo verify_info) {
		this.verify_info = verify_info;
	}

	public void setVerify_tag(String verify_tag) {
		this.verify_tag = verify_tag;
	}

	
	
	
}
