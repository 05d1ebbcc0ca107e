/*
 * Describes one history record linking a sender and a receiver: title and content texts, tags, a
 * background and icon, both sides' nicknames, avatars, ids and tags, a fail time and a
 * DialogButton stored as delete_pop. The from_ and to_ fields mirror each other for the two sides.
 * Every field is filled and read through plain accessors without checks or conversion.
 */
package com.obdario.cp.bean;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class CpHistoryBean implements Serializable {
    /**
     * Holds the {day} token only; no method here substitutes it in title or content, so stored
     * text keeps the token. It has the same value as CpDialogBean.KEY_DAY but is a separate
     * constant.
     */
    public static final String KEY_DAY = "{day}";
    private String title;
    private String content;
    private String tag;
    private String bg;
    private String love_icon;
    private String to_nickname;
    private String from_nickname;
    private String to_avatar;
    private String from_avatar;
    /**
     * tag_text is its own field beside tag; setting one does not update the other.
     */
    private String tag_text;
    /**
     * Stored by reference, so the returned DialogButton is the same object that setDelete_pop
     * received.
     */
    private DialogButton delete_pop;
    private String from_userid;
    private String to_userid;
    /**
     * id is a string and is not checked for null or duplicates here.
     */
    private String id;
    private String from_tag;
    private String to_tag;
    private String content_desc;
    /**
     * Kept as text; any date or time use needs parsing that handles null or malformed values.
     */
    private String fail_time;
    /**
     * Separate from title; the bean does not check that this text appears in the title.
     */
    private String title_color_change_text;

    public String getBg() {
        return bg;
    }

    public String getContent() {
        return content;
    }

    public String getContent_desc() {
        return content_desc;
    }

    public DialogButton getDelete_pop() {
        return delete_pop;
    }

    public String getFail_time() {
        return fail_time;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getFrom_nickname() {
        return from_nickname;
    }

    public String getFrom_tag() {
        return from_tag;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public String getId() {
        return id;
    }

    public String getLove_icon() {
        return love_icon;
    }

    public String getTag() {
        return tag;
    }

    public String getTag_text() {
        return tag_text;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_color_change_text() {
        return title_color_change_text;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public String getTo_tag() {
        return to_tag;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_desc(String content_desc) {
        this.content_desc = content_desc;
    }

    public void setDelete_pop(DialogButton delete_pop) {
        this.delete_pop = delete_pop;
    }

    public void setFail_time(String fail_time) {
        this.fail_time = fail_time;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public void setFrom_nickname(String from_nickname) {
        this.from_nickname = from_nickname;
    }

    public void setFrom_tag(String from_tag) {
        this.from_tag = from_tag;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLove_icon(String love_icon) {
        this.love_icon = love_icon;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_color_change_text(String title_color_change_text) {
        this.title_color_change_text = title_color_change_text;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }

    public void setTo_nickname(String to_nickname) {
        this.to_nickname = to_nickname;
    }

    public void setTo_tag(String to_tag) {
        this.to_tag = to_tag;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }
}
