/*
 * Holds one user's details for a recommendation as mutable Serializable fields with plain getters
 * and setters, plus a selection flag, an attached XingguanEntity and a UserInfo.MessageTips.
 * RecommendList filters its entities on this flag, so an entity counts as selected unless
 * something calls setSelected(false).
 */
package com.obdario.model.entity;

import com.obdario.find.entity.XingguanEntity;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;

/**
 * 为发送推荐
 * */
public class RecommendEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * The profile strings start as empty strings rather than null, while address starts null and
	 * stays null until setAddress is called.
	 */
	private String userid	 = "";
	private String nickname  = "";
	private String avatar 	 = "";
	private String gender 	 = "";
	private String age 		 = "";
	private String address;
	// 是否选中
	private boolean isSelected = true;
	private XingguanEntity xingguang;
	
	private UserInfo.MessageTips message_tips;

	public String getAddress() {
		return address;
	}

	public String getAge() {
		return age;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getGender() {
		return gender;
	}
	
	public UserInfo.MessageTips getMessage_tips() {
		return message_tips;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUserid() {
		return userid;
	}

	public XingguanEntity getXingguang() {
		return xingguang;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
	
	public void setMessage_tips(UserInfo.MessageTips message_tips) {
		this.message_tips = message_tips;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setXingguang(XingguanEntity xingguang) {
		this.xingguang = xingguang;
	}

	/**
	 * Static accessor that returns the class's serialVersionUID constant, 1.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
