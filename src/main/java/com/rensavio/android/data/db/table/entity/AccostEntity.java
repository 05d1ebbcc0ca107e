/*
 * Holds one summon record: the session user id, the post whose user is summoned, the summon type,
 * and the times of the first and the latest summon. It is a plain holder filled either by the
 * six-argument constructor or by setters after the empty one.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * 智能召唤表
 */
public class AccostEntity extends DBEntity {

	/**
	 * Fixes the serialization stream version, so objects written under this value stay readable
	 * only while it is unchanged.
	 */
	private static final long serialVersionUID = 1870920784478490806L;

	/**
	 * Boxed so it can hold null, unlike the two primitive timestamps, which read 0 after the empty
	 * constructor.
	 */
	private Long _id;

	/**
	 * 会话id
	 */
	private String user_id;
	
	/**
	 * 帖子id（召唤该帖子用户）
	 */
	private String blog_id;
	
	/**
	 * 召唤类型
	 */
	private String accost_type;
	
	/**
	 * 上次召唤时间戳
	 */
	private long call_time;
	
	/**
	 * 首次召唤时间戳
	 */
	private long call_time_first;

	public String getAccost_type() {
		return this.accost_type;
	}

	public String getBlog_id() {
		return this.blog_id;
	}

	public long getCall_time() {
		return this.call_time;
	}

	public long getCall_time_first() {
		return this.call_time_first;
	}

	public String getUser_id() {
		return this.user_id;
	}

	public Long get_id() {
		return this._id;
	}

	public void setAccost_type(String accost_type) {
		this.accost_type = accost_type;
	}

	public void setBlog_id(String blog_id) {
		this.blog_id = blog_id;
	}

	public void setCall_time(long call_time) {
		this.call_time = call_time;
	}

	public void setCall_time_first(long call_time_first) {
		this.call_time_first = call_time_first;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	/**
	 * Copies each argument into its field as given, with no checks, so null strings stay null.
	 */
	public AccostEntity(Long _id, String user_id, String blog_id,
			String accost_type, long call_time, long call_time_first) {
		this._id = _id;
		this.user_id = user_id;
		this.blog_id = blog_id;
		this.accost_type = accost_type;
		this.call_time = call_time;
		this.call_time_first = call_time_first;
	}

	public AccostEntity() {
	}
	
}
