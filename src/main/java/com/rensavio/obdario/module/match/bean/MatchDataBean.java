/*
 * Holds a serializable response whose data groups three match summaries: a general one, a message
 * one and a video one. Each summary has title, match number and description text, and the message
 * summary also has a list of avatar strings. The classes only store values, so every field stays
 * null until it is set, and callers must check each level from data downward before reading it. A
 * further nested type holds one user's avatar, title, description and user id.
 */
package com.rensavio.obdario.module.match.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MatchDataBean extends BaseBean implements Serializable {

	/**
	 * Null until set; the three summaries are reached only through it, so check it first.
	 */
	private MatchData data;

	public MatchData getData() {
		return data;
	}

	public void setData(MatchData data) {
		this.data = data;
	}

	public static class MatchData implements Serializable {

		/**
		 * Each summary may be null independently of the others.
		 */
		private MatchBean match;
		private MsgMatchBean msg_match;
		private VideoMatchBean video_match;

		public MatchBean getMatch() {
			return match;
		}

		public MsgMatchBean getMsg_match() {
			return msg_match;
		}

		public VideoMatchBean getVideo_match() {
			return video_match;
		}

		public void setMatch(MatchBean match) {
			this.match = match;
		}

		public void setMsg_match(MsgMatchBean msg_match) {
			this.msg_match = msg_match;
		}

		public void setVideo_match(VideoMatchBean video_match) {
			this.video_match = video_match;
		}

		/**
		 * Describes a single user, identified by userid, rather than a match count.
		 */
		public static class SipMsgMatchBean implements Serializable {
			private String avatar;    //头像地址
			private String title;
			private String desc;
			private String userid;

			public String getAvatar() {
				return avatar;
			}

			public String getDesc() {
				return desc;
			}

			public String getTitle() {
				return title;
			}

			public String getUserid() {
				return userid;
			}

			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}

			public void setDesc(String desc) {
				this.desc = desc;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public void setUserid(String userid) {
				this.userid = userid;
			}
		}

		public static class MsgMatchBean implements Serializable {

			private String title;
			/**
			 * Kept as text, not a number; parse it before doing arithmetic with it.
			 */
			private String match_num;

			/**
			 * Holds several avatars per summary; the list may be null or empty.
			 */
			private List<String> avatar;
			private String desc;

			public List<String> getAvatar() {
				return avatar;
			}

			public String getDesc() {
				return desc;
			}

			public String getMatch_num() {
				return match_num;
			}

			public String getTitle() {
				return title;
			}


			public void setAvatar(List<String> avatar) {
				this.avatar = avatar;
			}

			public void setDesc(String desc) {
				this.desc = desc;
			}

			public void setMatch_num(String match_num) {
				this.match_num = match_num;
			}

			public void setTitle(String title) {
				this.title = title;
			}
		}

		/**
		 * Same three text fields as MatchBean, with no avatar list.
		 */
		public static class VideoMatchBean implements Serializable {
			private String title;
			private String match_num;
			private String desc;

			public String getDesc() {
				return desc;
			}

			public String getMatch_num() {
				return match_num;
			}

			public String getTitle() {
				return title;
			}


			public void setDesc(String desc) {
				this.desc = desc;
			}

			public void setMatch_num(String match_num) {
				this.match_num = match_num;
			}

			public void setTitle(String title) {
				this.title = title;
			}
		}

		/**
		 * General summary held in the match field of MatchData.
		 */
		public static class MatchBean implements Serializable {
			private String title;
			private String match_num;
			private String desc;

			public String getDesc() {
				return desc;
			}

			public String getMatch_num() {
				return match_num;
			}

			public String getTitle() {
				return title;
			}


			public void setDesc(String desc) {
				this.desc = desc;
			}

			public void setMatch_num(String match_num) {
				this.match_num = match_num;
			}

			public void setTitle(String title) {
				this.title = title;
			}
		}


	}
}
