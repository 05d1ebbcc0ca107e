/*
 * Carries a list of RecommendEntity objects together with display texts, an AccostMessage and a
 * send type, on top of BaseBean. The two-argument constructor sets custom_msg and the list. The
 * empty constructor leaves the list null for a setter to fill. getSelectedRecommendEntities builds
 * a new list holding only the entities whose isSelected() is true, and leaves the stored list
 * untouched.
 */
package com.obdario.model.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.live.entity.AccostMessage;

import java.util.ArrayList;

/**
 * 为发送推荐
 * */
public class RecommendList extends BaseBean {
	/**
	 * Values meant for send_type, where one marks a gift and the other a text message;
	 * setSend_type accepts any string and does not check it against these.
	 */
	public static final String SEND_TYPE_GIFT = "1";
	public static final String SEND_TYPE_TEXT_MSG = "2";

	private static final long serialVersionUID = 1L;

	private AccostMessage     msg_info;

	public AccostMessage getMsg_info() {
		return msg_info;
	}

	public void setMsg_info(AccostMessage msg_info) {
		this.msg_info = msg_info;
	}

	private String custom_msg = "";

	private String description = "";

	private String title_image;

	private String type = "";

	private String button_text = "";

	private String send_type = "";

	public RecommendList(String custom_msg, ArrayList<RecommendEntity> recommendEntities) {
		this.custom_msg       = custom_msg;
		this.recommendEntities = recommendEntities;
	}

	public RecommendList() {

	}

	/**
	 * Starts null rather than empty, so getRecommendEntities returns null when neither the
	 * two-argument constructor nor the setter has run.
	 */
	private ArrayList<RecommendEntity> recommendEntities = null;

	public String getButton_text() {
		return button_text;
	}

	public String getCustom_msg() {
		return custom_msg;
	}

	public String getDescription() {
		return description;
	}

	public ArrayList<RecommendEntity> getRecommendEntities() {
		return recommendEntities;
	}

	/**
	 * 获取被选中的 RecommendEntity
	 */
	public ArrayList<RecommendEntity> getSelectedRecommendEntities() {
		// When the list is null, that null is returned as is instead of an empty list.
		ArrayList<RecommendEntity> recommendOfEntities = recommendEntities;
		// For example, entities A (selected), B (not selected) and C (selected) yield a new list
		// [A, C], while the stored list still holds all three; the new list shares the entity
		// objects.
		if (recommendEntities != null) {
			recommendOfEntities = new ArrayList<RecommendEntity>();
			for (RecommendEntity recommendEntity : recommendEntities) {
				if (recommendEntity.isSelected()) {
					recommendOfEntities.add(recommendEntity);
				}
			}
		}
		return recommendOfEntities;
	}

	public String getSend_type() {
		return send_type;
	}

	public String getTitle_image() {
		return title_image;
	}

	public String getType() {
		return type;
	}

	public void setButton_text(String button_text) {
		this.button_text = button_text;
	}

	public void setCustom_msg(String custom_msg) {
		this.custom_msg = custom_msg;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setRecommendEntities(ArrayList<RecommendEntity> recommendEntities) {
		this.recommendEntities = recommendEntities;
	}

	public void setSend_type(String send_type) {
		this.send_type = send_type;
	}

	public void setTitle_image(String title_image) {
		this.title_image = title_image;
	}

	public void setType(String type) {
		this.type = type;
	}

}
