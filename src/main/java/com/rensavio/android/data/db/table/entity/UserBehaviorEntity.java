/*
 * Keeps input state keyed by a toUserId String: the input mode, draft text and details of a quoted
 * message (a quote marker, type, name, content, message id and whether it is the user's own), plus
 * a nullable Long _id. It is built from the 10-argument constructor or from setters, and only
 * inputWay has a declared default.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class UserBehaviorEntity extends DBEntity {
    /**
     * Overwrites inputWay's 0 default with the argument. isReply and replyType are adjacent ints,
     * so swapping them compiles: isReply 1 and replyType 2 would arrive reversed.
     */
    public UserBehaviorEntity(Long _id, String toUserId, int inputWay, String draft,
            int isReply, int replyType, String replyName, String replyContent, String replyMsgId,
            String replyIsMe) {
        super();
        this._id = _id;
        this.toUserId = toUserId;
        this.inputWay = inputWay;
        this.draft = draft;
        this.isReply = isReply;
        this.replyType = replyType;
        this.replyName = replyName;
        this.replyContent = replyContent;
        this.replyMsgId = replyMsgId;
        this.replyIsMe = replyIsMe;
    }

    private Long _id;
    private String toUserId;
    /**
     * 默认输入方式
     */
    private int inputWay = 0;
    /**
     * 草稿信息 string
     */
    private String draft;
    /**
     * 是否引用
     */
    private int isReply;
    /**
     * 1 文字回复 2 语音回复
     */
    private int replyType;
    /**
     * 回复的名字
     */
    private String replyName;
    /**
     * 回复的内容，文字是消息，语音是时长
     */
    private String replyContent;
    /**
     * 回复的消息ID
     */
    private String replyMsgId;
    /**
     * 回复的是否是我
     */
    private String replyIsMe;

    public String getDraft() {
        return draft;
    }

    public int getInputWay() {
        return inputWay;
    }

    /**
     * Returns an int marker, not a boolean; nothing here restricts it to 0 or 1.
     */
    public int getIsReply() {
        return isReply;
    }

    /**
     * For a voice reply the duration also comes back as a String, so a caller must parse it before
     * any arithmetic.
     */
    public String getReplyContent() {
        return replyContent;
    }

    /**
     * Returns a String, so callers compare it with equals rather than treating it as a boolean.
     */
    public String getReplyIsMe() {
        return replyIsMe;
    }

    public String getReplyMsgId() {
        return replyMsgId;
    }

    public String getReplyName() {
        return replyName;
    }

    /**
     * Not range-checked: the stored value comes back even if it is neither 1 nor 2.
     */
    public int getReplyType() {
        return replyType;
    }

    public String getToUserId() {
        return toUserId;
    }

    public Long get_id() {
        return _id;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setInputWay(int inputWay) {
        this.inputWay = inputWay;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyIsMe(String replyIsMe) {
        this.replyIsMe = replyIsMe;
    }

    public void setReplyMsgId(String replyMsgId) {
        this.replyMsgId = replyMsgId;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Leaves inputWay, isReply and replyType at 0, and all Strings and _id null.
     */
    public UserBehaviorEntity() {
        super();
    }

}
