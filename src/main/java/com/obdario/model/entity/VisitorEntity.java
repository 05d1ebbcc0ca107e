/*
 * Carries one visitor record as Serializable, mostly as string fields with getters and setters. It
 * implements MultiItemEntity so that a list adapter can choose a row layout from getItemType().
 * The item type and key have no defaults and are set only through their setters. A nested
 * UnlockedDataBean groups display strings for unlocked data and is attached through
 * setUnlocked_data.
 */
package com.obdario.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 访问者实体
 * 
 */
public class VisitorEntity implements Serializable, MultiItemEntity {
	
	private static final long serialVersionUID = 1L;

	/**
	 * The profile strings start as empty strings, so their getters return non-null values on a
	 * default-constructed entity until a setter passes null.
	 */
	private String userid	 = "";
	private String username = "";
	private String nickname  = "";
	private String avatar 	 = "";
	private String gender 	 = "";
	private String age 		 = "";
	private String signtext  = "";
	private String signsound = "";
	private String duration  = "";
	private String avatar_verify = "";
	private String truenameverify = "";
	private String remark = "";
	private String visit_time = "";
	/**
	 * Kept as a string, with "0" as its default rather than a number.
	 */
	private String nobility_level = "0";
	/**
	 * Starts true, so the separator flag is on unless setShow_line(false) is called.
	 */
	private boolean show_line = true;
	private String key;
	/**
	 * Defaults to 0 until setItemType runs, and getItemType returns it unchanged.
	 */
	private int itemType;

	/**
	 * The visit-count fields and visitorUserCountDesc have no initializer and stay null until set.
	 */
	private String visit_num_desc;
	private String visit_num_color;
	private String visit_num;
	private String visitorUserCountDesc;
	private UnlockedDataBean unlocked_data;

	/**
	 * Brace-marked tags held in public, non-final static fields, so any assignment to one changes
	 * it for every user of the class.
	 */
	public static String NUM_TAG = "{num}",VISITOR_NUM_TAG = "{visitor_num}",VISIT_NUM_TAG = "{visit_num}";

	public VisitorEntity() {
		
	}
	
	/**
	 * Fills the profile fields and visit_time from its arguments. remark, nobility_level,
	 * show_line, key, itemType, the visit-count fields and unlocked_data keep their initial
	 * values.
	 */
	public VisitorEntity(String userid, String username, String nickname, String avatar, 
			String gender, String age, String signtext, String signsound, String duration, 
			String truenameverify, String avatar_verify, String visit_time) {
		this.userid        = userid;
		this.username      = username;
		this.nickname      = nickname;
		this.avatar        = avatar;
		this.gender        = gender;
		this.age           = age;
		this.signtext      = signtext;
		this.signsound     = signsound;
		this.duration      = duration;
		this.avatar_verify = avatar_verify;
		this.visit_time    = visit_time;
	}

	public String getAge() {
		return age;
	}

	public String getAvatar() {
		return avatar;
	}
	
	public String getAvatar_verify() {
		return avatar_verify;
	}

	public String getDuration() {
		return duration;
	}

	public String getGender() {
		return gender;
	}

	/**
	 * Returns the stored itemType as is, so rows with the same value get the same layout.
	 */
	@Override
	public int getItemType() {
		return this.itemType;
	}

	public String getKey() {
		return key;
	}

	public String getNickname() {
		return nickname;
	}

	public String getNobility_level() {
		return nobility_level;
	}

	public String getRemark() {
		return remark;
	}

	public String getSignsound() {
		return signsound;
	}

	public String getSigntext() {
		return signtext;
	}

	public String getTruenameverify() {
		return truenameverify;
	}

	/**
	 * Null until setUnlocked_data is called, so callers must handle a missing block.
	 */
	public UnlockedDataBean getUnlocked_data() {
		return unlocked_data;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getVisit_num() {
		return visit_num;
	}

	public String getVisit_num_color() {
		return visit_num_color;
	}

	public String getVisit_num_desc() {
		return visit_num_desc;
	}

	public String getVisit_time() {
		return visit_time;
	}

	public String getVisitorUserCountDesc() {
		return visitorUserCountDesc;
	}

	public boolean isShow_line() {
		return show_line;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	public void setAvatar_verify(String avatar_verify) {
		this.avatar_verify = avatar_verify;
	}
	
	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Must be called before the entity is handed to an adapter if a layout other than type 0 is
	 * wanted.
	 */
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNobility_level(String nobility_level) {
		this.nobility_level = nobility_level;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setShow_line(boolean show_line) {
		this.show_line = show_line;
	}

	public void setSignsound(String signsound) {
		this.signsound = signsound;
	}

	public void setSigntext(String signtext) {
		this.signtext = signtext;
	}

	public void setTruenameverify(String truenameverify) {
		this.truenameverify = truenameverify;
	}

	public void setUnlocked_data(UnlockedDataBean unlocked_data) {
		this.unlocked_data = unlocked_data;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setVisit_num(String visit_num) {
		this.visit_num = visit_num;
	}

	public void setVisit_num_color(String visit_num_color) {
		this.visit_num_color = visit_num_color;
	}

	public void setVisit_num_desc(String visit_num_desc) {
		this.visit_num_desc = visit_num_desc;
	}

	public void setVisit_time(String visit_time) {
		this.visit_time = visit_time;
	}

	public void setVisitorUserCountDesc(String visitorUserCountDesc) {
		this.visitorUserCountDesc = visitorUserCountDesc;
	}

	/**
	 * Prints only the profile fields and visit_time. truenameverify, remark, nobility_level, key,
	 * item type, the visit counts and unlocked_data are left out, so two entities that differ only
	 * in those print the same.
	 */
	@Override
	public String toString() {
		return "VisitorEntity [userid=" + userid + ", username=" + username
				+ ", nickname=" + nickname + ", avatar=" + avatar
				+ ", gender=" + gender + ", age=" + age + ", signtext="
				+ signtext + ", signsound=" + signsound + ", duration="
				+ duration + ", avatar_verify=" + avatar_verify
				+ ", visit_time=" + visit_time + "]";
	}
	
	/**
	 * Groups the display strings for an unlocked-data block: a title with its text and background
	 * colours, a number with its colour, an avatar, a button text and tag, a remark and a
	 * visit-count description. Every field starts null and is set one at a time; nothing here
	 * checks or formats the values.
	 */
	public static class UnlockedDataBean implements Serializable {
		private String avatar;
		private String button_tag;
		private String button_text;
		private String num;
		private String num_color;
		private String title;
		private String title_bg_color;
		private String title_color;
		private String unlock_remark;
		/**
		 * Separate from the outer entity's visit_num_desc, so setting one leaves the other
		 * unchanged.
		 */
		private String visit_num_desc;

		public String getAvatar() {
			return avatar;
		}

		public String getButton_tag() {
			return button_tag;
		}

		public String getButton_text() {
			return button_text;
		}

		public String getNum() {
			return num;
		}

		public String getNum_color() {
			return num_color;
		}

		public String getTitle() {
			return title;
		}

		public String getTitle_bg_color() {
			return title_bg_color;
		}

		public String getTitle_color() {
			return title_color;
		}

		public String getUnlock_remark() {
			return unlock_remark;
		}

		public String getVisit_num_desc() {
			return visit_num_desc;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		/**
		 * Stored next to button_text; the class does not check either value.
		 */
		public void setButton_tag(String button_tag) {
			this.button_tag = button_tag;
		}

		public void setButton_text(String button_text) {
			this.button_text = button_text;
		}

		public void setNum(String num) {
			this.num = num;
		}

		/**
		 * Kept apart from num, so changing the number leaves its colour as it was.
		 */
		public void setNum_color(String num_color) {
			this.num_color = num_color;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitle_bg_color(String title_bg_color) {
			this.title_bg_color = title_bg_color;
		}

		public void setTitle_color(String title_color) {
			this.title_color = title_color;
		}

		public void setUnlock_remark(String unlock_remark) {
			this.unlock_remark = unlock_remark;
		}

		/**
		 * Writes only this bean's field; the enclosing VisitorEntity's visit_num_desc is not
		 * updated.
		 */
		public void setVisit_num_desc(String visit_num_desc) {
			this.visit_num_desc = visit_num_desc;
		}
	}
}
