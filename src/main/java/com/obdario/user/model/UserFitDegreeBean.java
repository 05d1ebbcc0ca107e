/*
 * Carries the fit-degree data between two users. The outer bean holds display flags, titles and
 * the card background. The nested `InfoBean` holds the scores, icon and text color, plus a
 * `FitInfoBean` for each side (`myinfo` and `userinfo`), each with an avatar and user id. Every
 * value is a String or a nested bean without defaults, so any part can be null until set.
 */
package com.obdario.user.model;

import java.io.Serializable;

public class UserFitDegreeBean implements Serializable {
	/**
	 * A string flag rather than a boolean, so callers compare it as text.
	 */
	private String show_in_chat_setting;//是否需要在聊天设置中显示。 1：显示 0：不显示
	private String status;
	private String userId;
	/**
	 * `tag` and the two `show_in_*` flags together decide where the data is shown.
	 */
	private String tag;//card 卡片显示 chat 聊天设置中显示
	private String title;
	private String sub_title;
	private String card_title;
	/**
	 * The card counterpart of `show_in_chat_setting`, also kept as a string.
	 */
	private String show_in_card;
	private String card_bg;
	private String matching_button_img;
	/**
	 * The scores and both users' details live here. A null `info` means none of them are present.
	 */
	private InfoBean info;

	public String getShow_in_chat_setting() {
		return show_in_chat_setting;
	}

	public void setShow_in_chat_setting(String show_in_chat_setting) {
		this.show_in_chat_setting = show_in_chat_setting;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getCard_title() {
		return card_title;
	}

	public void setCard_title(String card_title) {
		this.card_title = card_title;
	}

	public String getShow_in_card() {
		return show_in_card;
	}

	public void setShow_in_card(String show_in_card) {
		this.show_in_card = show_in_card;
	}

	public String getCard_bg() {
		return card_bg;
	}

	public void setCard_bg(String card_bg) {
		this.card_bg = card_bg;
	}

	public String getMatching_button_img() {
		return matching_button_img;
	}

	public void setMatching_button_img(String matching_button_img) {
		this.matching_button_img = matching_button_img;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public InfoBean getInfo() {
		return info;
	}

	public void setInfo(InfoBean info) {
		this.info = info;
	}


	/**
	 * A static nested class, so it can be created without an outer instance. It is Serializable,
	 * like its outer class.
	 */
	public static class InfoBean implements Serializable {
		/**
		 * score : 0%-100%
		 */
		private String card_score;
		/**
		 * Shown next to `card_score`, and like every value here it is kept as a string.
		 */
		private String card_score_tips;
		/**
		 * A percentage kept as text, so formatting and parsing fall to the caller.
		 */
		private String score;
		/**
		 * Both sides use the same `FitInfoBean` shape: `myinfo` for the current user and
		 * `userinfo` for the other user.
		 */
		private FitInfoBean myinfo;
		private FitInfoBean userinfo;
		private String icon;
		/**
		 * The color is a raw string that the UI must parse.
		 */
		private String text_color;

		public String getText_color() {
			return text_color;
		}

		public void setText_color(String text_color) {
			this.text_color = text_color;
		}

		public String getCard_score() {
			return card_score;
		}

		public void setCard_score(String card_score) {
			this.card_score = card_score;
		}

		public String getCard_score_tips() {
			return card_score_tips;
		}

		public void setCard_score_tips(String card_score_tips) {
			this.card_score_tips = card_score_tips;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public FitInfoBean getMyinfo() {
			return myinfo;
		}

		public void setMyinfo(FitInfoBean myinfo) {
			this.myinfo = myinfo;
		}

		public FitInfoBean getUserinfo() {
			return userinfo;
		}

		public void setUserinfo(FitInfoBean userinfo) {
			this.userinfo = userinfo;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

	}

	/**
	 * Shared by `myinfo` and `userinfo`: one avatar and one id per side, both nullable strings.
	 */
	public static class FitInfoBean implements Serializable {
		private String avatar;
		/**
		 * Note the lowercase `userid` here, unlike `userId` in the outer bean.
		 */
		private String userid;

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}
	}
}
