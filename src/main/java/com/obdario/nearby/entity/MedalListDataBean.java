/*
 * Data for a medal screen: adds to BaseBean the owner's avatar, nickname and a text line, plus the
 * list of MedalEntity items to show.
 */
package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.more.entity.MedalEntity;

import java.util.List;

/**
 * 勋章界面数据
 */
public class MedalListDataBean extends BaseBean {
	private String avatar;
	private String nickname;
	private String text;
	private List<MedalEntity> data;
	public String getAvatar() {
		return avatar;
	}
	/**
	 * Returns the stored list itself, not a copy, and null when no list was set, so callers should
	 * check it before iterating.
	 */
	public List<MedalEntity> getData() {
		return data;
	}
	public String getNickname() {
		return nickname;
	}
	public String getText() {
		return text;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setData(List<MedalEntity> data) {
		this.data = data;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setText(String text) {
		this.text = text;
	}
	
}
