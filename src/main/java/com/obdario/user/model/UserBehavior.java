/*
 * Records per-conversation input state: the input way, whether and how a reply was made, details
 * of the quoted reply, a draft and the target user. It is Serializable and marked Cloneable, and
 * has no methods beyond plain accessors.
 */
package com.obdario.user.model;

import java.io.Serializable;

public class UserBehavior implements Serializable,Cloneable{
	/**
	 * 用户输入方式1:文字，2:表情,3:语音
	 */
	private int inputWay;
	
	/**
	 * 是否进行了回复，1是是，0是否
	 */
	private int isReply;
	
	/**
	 * replyType 回复的类型
	 * 1，2，3  代表自己发送的三种类型文本，表情，语音
	 * 4，6（5要废掉），7  代表对方缘分吧的三种类型文本，表情，语音
	 */
	private int replyType;
	
	/**
	 * The reply fields start as "" so their getters return an empty string, while `draft` and
	 * `toUserId` have no initializer and return null until set.
	 */
	private String replyName="";
	
	private String replyContent="";
	
	private String replyMsgId="";
	
	/**
	 * Whether the reply is from the user is stored as a String, not a boolean.
	 */
	private String replyIsMe="";
	
	/**
	 * The draft text kept for this conversation. It stays null until set.
	 */
	private String draft;
	
	private String toUserId;
	/**
	 * 用户输入方式1:文字，2:表情,3:语音
	 */
	public int getInputWay() {
		// No range check is made. Values outside 1 to 3 are stored as given.
		return inputWay;
	}
	/**
	 * 用户输入方式1:文字，2:表情,3:语音
	 */
	public void setInputWay(int way) {
		this.inputWay = way;
	}
	/**
	 * 是否进行了回复，1是是，0是否
	 */
	public int getIsReply() {
		return isReply;
	}
	/**
	 * 是否进行了回复，1是是，0是否
	 */
	public void setIsReply(int isReply) {
		this.isReply = isReply;
	}
	/**
	 * 获取回复的类型
	 * 1，2，3  代表自己发送的三种类型文本，表情，语音
	 * 4，6（5要废掉），7  代表对方缘分吧的三种类型文本，表情，语音
	 */
	public int getReplyType() {
		return replyType;
	}
	
	/**
	 * 设置回复的类型
	 * 1，2，3  代表自己发送的三种类型文本，表情，语音
	 * 4，6（5要废掉），7  代表对方缘分吧的三种类型文本，表情，语音
	 */
	public void setReplyType(int replyType) {
		// Any int is accepted, including the 5 that the type comment marks for removal.
		this.replyType = replyType;
	}
	
	public String getReplyName() {
		return replyName;
	}
	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	
	public String getReplyIsMe() {
		return replyIsMe;
	}
	public void setReplyIsMe(String replyIsMe) {
		this.replyIsMe = replyIsMe;
	}
	public String getReplyMsgId() {
		return replyMsgId;
	}
	public void setReplyMsgId(String replyMsgId) {
		this.replyMsgId = replyMsgId;
	}
	public String getDraft() {
		return draft;
	}
	public void setDraft(String draft) {
		this.draft = draft;
	}
	public String getToUserId() {
		return toUserId;
	}
	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
	
	
}
