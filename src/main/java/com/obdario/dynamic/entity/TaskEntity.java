/*
 * Holds one upload task's data as a mutable bean that can be serialized and that extends
 * ParserBase. Both constructors create a fresh Pic_Size, so the picture size starts non-null;
 * every other field keeps its declared default until it is passed in or set. Numeric flags and
 * states are plain ints, and the string fields default to "" except blogStartTime. Callers fill
 * the object through the setters, either after the no-argument constructor or on top of the
 * seven-argument one.
 */
package com.obdario.dynamic.entity;

import com.obdario.model.net.parser.ParserBase;

import java.io.Serializable;

public class TaskEntity extends ParserBase implements Serializable {

	private int taskId = 0;//类比动态ID
	private String taskType = "";//动态类型
	private String taskUploadPath = "";
	private String localPath = "";
	private int taskUploadCount = 0;
	private int isSoundTask = 0;//是否是语音
	private String soundTime = "";//语音时长
	private int isFirstBlog = 0;//1：第一次心迹
	/**
	 * Defaults to "0" rather than "", so code that reads it as a number finds a value even when no
	 * start time was set.
	 */
	private String blogStartTime = "0";
	private String filelengh ="";
	private int filetype = 0;
	private String netPath = "";
	private int upState = 0;//本地上传状态，默认为0
	/**
	 * Stays non-null after either constructor; only setPicture_size can make it null.
	 */
	private Pic_Size picture_size;
	
	/**
	 * Sets only the seven given fields plus a new Pic_Size. localPath, blogStartTime, filelengh,
	 * filetype, netPath and upState keep their defaults.
	 */
	public TaskEntity(int taskId, String taskType, String taskUploadPath,
			int taskUploadCount, int isSoundTask, String soundTime,
			int isFirstBlog) {
		super();
		this.picture_size = new Pic_Size();
		this.taskId = taskId;
		this.taskType = taskType;
		this.taskUploadPath = taskUploadPath;
		this.taskUploadCount = taskUploadCount;
		this.isSoundTask = isSoundTask;
		this.soundTime = soundTime;
		this.isFirstBlog = isFirstBlog;
	}
	
	public TaskEntity() {
		super();
		this.picture_size = new Pic_Size();
	}

	public int getTaskId() {
		return taskId;
	}
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	public String getTaskType() {
		return taskType;
	}
	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}
	public String getTaskUploadPath() {
		return taskUploadPath;
	}
	public void setTaskUploadPath(String taskUploadPath) {
		this.taskUploadPath = taskUploadPath;
	}
	public int getTaskUploadCount() {
		return taskUploadCount;
	}
	public void setTaskUploadCount(int taskUploadCount) {
		this.taskUploadCount = taskUploadCount;
	}
	public int getIsSoundTask() {
		return isSoundTask;
	}
	public void setIsSoundTask(int isSoundTask) {
		this.isSoundTask = isSoundTask;
	}
	public String getSoundTime() {
		return soundTime;
	}
	public void setSoundTime(String soundTime) {
		this.soundTime = soundTime;
	}
	public int getIsFirstBlog() {
		return isFirstBlog;
	}
	public void setIsFirstBlog(int isFirstBlog) {
		this.isFirstBlog = isFirstBlog;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public String getFilelengh() {
		return filelengh;
	}

	public void setFilelengh(String filelengh) {
		this.filelengh = filelengh;
	}
	public int getFiletype() {
		return filetype;
	}

	public void setFiletype(int filetype) {
		this.filetype = filetype;
	}
	public String getNetPath() {
		return netPath;
	}

	public void setNetPath(String netPath) {
		this.netPath = netPath;
	}
	public Pic_Size getPicture_size() {
		return picture_size;
	}

	public void setPicture_size(Pic_Size picture_size) {
		this.picture_size = picture_size;
	}

	public String getBlogStartTime() {
		return blogStartTime;
	}

	public void setBlogStartTime(String blogStartTime) {
		this.blogStartTime = blogStartTime;
	}

	public int getUpState() {
		return upState;
	}

	public void setUpState(int upState) {
		this.upState = upState;
	}

	@Override
	public String toString() {
		// Covers only the first eight fields, so file length, file type, net path, upload state
		// and picture size never show in this text.
		return "TaskEntity [taskId=" + taskId + ", taskType=" + taskType
				+ ", taskUploadPath=" + taskUploadPath + ", localPath="
				+ localPath + ", taskUploadCount=" + taskUploadCount
				+ ", isSoundTask=" + isSoundTask + ", soundTime=" + soundTime
				+ ", isFirstBlog=" + isFirstBlog + ", blogStartTime="
				+ blogStartTime + "]";
	}
	
}
