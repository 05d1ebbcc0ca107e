/*
 * Holds a deprecated, older form of the app cache. Each row is tied to one logged-in user and
 * holds two cached strings: the first recommended chat-square item and that user's chat-room list.
 * These sit in fixed columns rather than the key and JSON pairs used by AppCacheEntity.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

@Deprecated
public class AppCacheOldEntity extends DBEntity {

	private Long _id;
	
	private String userid;//登录用户
	private String ccc_data;//聊天广场推荐第一个数据二级缓存
    private String chatroom_list;//我的聊天室数据缓存
	
	/**
	 * Copies the arguments as given; nulls stay null.
	 */
	public AppCacheOldEntity(Long _id, String userid, String ccc_data,
			String chatroom_list) {
		this._id = _id;
		this.userid = userid;
		this.ccc_data = ccc_data;
		this.chatroom_list = chatroom_list;
	}

	public AppCacheOldEntity() {
	}

	public String getCcc_data() {
		return this.ccc_data;
	}

	public String getChatroom_list() {
		return this.chatroom_list;
	}

	public String getUserid() {
		return this.userid;
	}

	public Long get_id() {
		return this._id;
	}

	public void setCcc_data(String ccc_data) {
		this.ccc_data = ccc_data;
	}

	public void setChatroom_list(String chatroom_list) {
		this.chatroom_list = chatroom_list;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}
	
}
