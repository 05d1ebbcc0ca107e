/*
 * A flat bean of fifteen String fields: ids, nickname, avatar, content, time, reply target, role
 * label styling and praise state. Every value, including the praise count and flag, is a String
 * with a plain getter and setter, so nothing is parsed, checked or defaulted here, and each field
 * is null until set.
 */
package com.rensavio.obdario.history.model;

import java.io.Serializable;

/**
 * 脱单故事的一条评论或回复。
 */
public class LoveHistoryCommentEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Ids are Strings, so compare them with equals, not ==.
     */
    private String id;
    private String story_id;
    private String story_userid;
    private String userid;
    private String nickname;
    private String avatar;
    private String content;
    /**
     * Neither parsed nor formatted here; it is stored and returned exactly as given.
     */
    private String dateline;
    /**
     * The two reply fields are independent, so either may be null while the other is set.
     */
    private String replyto_userid;
    private String replyto_nickname;
    /**
     * These are the same three role label fields as on LoveHistoryResult, so values can be copied
     * across one by one.
     */
    private String role_tips;
    private String role_tips_color;
    private String role_tips_bg;
    /**
     * Changing the count means parsing and re-formatting it, e.g. "12" to 12, plus one, back to
     * "13"; Integer.parseInt throws NumberFormatException for null or non-digit text.
     */
    private String is_praises;
    private String praises_sum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public String getStory_userid() {
        return story_userid;
    }

    public void setStory_userid(String story_userid) {
        this.story_userid = story_userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getReplyto_userid() {
        return replyto_userid;
    }

    public void setReplyto_userid(String replyto_userid) {
        this.replyto_userid = replyto_userid;
    }

    public String getReplyto_nickname() {
        return replyto_nickname;
    }

    public void setReplyto_nickname(String replyto_nickname) {
        this.replyto_nickname = replyto_nickname;
    }

    public String getRole_tips() {
        return role_tips;
    }

    public void setRole_tips(String role_tips) {
        this.role_tips = role_tips;
    }

    public String getRole_tips_color() {
        return role_tips_color;
    }

    public void setRole_tips_color(String role_tips_color) {
        this.role_tips_color = role_tips_color;
    }

    public String getRole_tips_bg() {
        return role_tips_bg;
    }

    public void setRole_tips_bg(String role_tips_bg) {
        this.role_tips_bg = role_tips_bg;
    }

    public String getIs_praises() {
        return is_praises;
    }

    public void setIs_praises(String is_praises) {
        this.is_praises = is_praises;
    }

    public String getPraises_sum() {
        return praises_sum;
    }

    public void setPraises_sum(String praises_sum) {
        this.praises_sum = praises_sum;
    }
}
