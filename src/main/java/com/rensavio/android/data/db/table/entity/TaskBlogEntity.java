/*
 * Holds one blog task: publish time, description, sound time and path, upload state, retry count,
 * picture count, network blog id, dimensions, share value, video url and time, task blog id and
 * topic type, plus a nullable Long _id. Values arrive through the 16-argument constructor or
 * through setters. Nothing here validates or converts them, so width and height stay Strings and
 * are not parsed in this class.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class TaskBlogEntity extends DBEntity {
	/**
	 * upstate, retrytime and picnums are three adjacent int parameters, and most of the rest are
	 * Strings in long runs, so a shifted argument compiles and lands in the wrong field.
	 */
	public TaskBlogEntity(Long _id, String publictime, String description,
			String soundTime, String soundPath, int upstate, int retrytime,
			int picnums, String netBlogId, String width, String height,
			String share, String video_url, String video_time,
			String taskBlogId, String topicType) {
		super();
		this._id = _id;
		this.publictime = publictime;
		this.description = description;
		this.soundTime = soundTime;
		this.soundPath = soundPath;
		this.upstate = upstate;
		this.retrytime = retrytime;
		this.picnums = picnums;
		this.netBlogId = netBlogId;
		this.width = width;
		this.height = height;
		this.share = share;
		this.video_url = video_url;
		this.video_time = video_time;
		this.taskBlogId = taskBlogId;
		this.topicType = topicType;
	}

	private Long _id;
	private String publictime;
	private String description;
	private String soundTime;
	private String soundPath;
	/**
	 * upstate, retrytime and picnums are primitives that read 0 after the no-argument constructor.
	 * setRetrytime stores whatever it is given, so any counting is left to the caller.
	 */
	private int upstate;
	private int retrytime;
	private int picnums;
	private String netBlogId;
	private String width;
	private String height;
	private String share;
	private String video_url;
	private String video_time;
	/** 离线任务管理 */
	private String taskBlogId;

	private String topicType;
	public String getDescription() {
		return description;
	}

	public String getHeight() {
		return height;
	}

	public String getNetBlogId() {
		return netBlogId;
	}

	public int getPicnums() {
		return picnums;
	}

	public String getPublictime() {
		return publictime;
	}

	public int getRetrytime() {
		return retrytime;
	}

	public String getShare() {
		return share;
	}

	public String getSoundPath() {
		return soundPath;
	}

	public String getSoundTime() {
		return soundTime;
	}

	public String getTaskBlogId() {
		return taskBlogId;
	}

	public String getTopicType() {
		return topicType;
	}

	public int getUpstate() {
		return upstate;
	}

	public String getVideo_time() {
		return video_time;
	}

	public String getVideo_url() {
		return video_url;
	}

	public String getWidth() {
		return width;
	}

	public Long get_id() {
		return _id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setNetBlogId(String netBlogId) {
		this.netBlogId = netBlogId;
	}

	public void setPicnums(int picnums) {
		this.picnums = picnums;
	}

	public void setPublictime(String publictime) {
		this.publictime = publictime;
	}

	public void setRetrytime(int retrytime) {
		this.retrytime = retrytime;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public void setSoundPath(String soundPath) {
		this.soundPath = soundPath;
	}

	public void setSoundTime(String soundTime) {
		this.soundTime = soundTime;
	}

	public void setTaskBlogId(String taskBlogId) {
		this.taskBlogId = taskBlogId;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}

	public void setUpstate(int upstate) {
		this.upstate = upstate;
	}

	public void setVideo_time(String video_time) {
		this.video_time = video_time;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * Overload taking a primitive; the value is autoboxed into the Long field. Java picks this
	 * overload for set_id(5), because widening int to long is preferred over boxing, while
	 * set_id(null) can only match set_id(Long).
	 */
	public void set_id(long _id) {

		this._id = _id;

	}


	/**
	 * Accepts null, which clears _id; get_id then returns null.
	 */
	public void set_id(Long _id) {
		this._id = _id;
	}

	public TaskBlogEntity() {
		super();
	}
}
