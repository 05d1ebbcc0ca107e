/*
 * Holds one stored row of a user's guard-related data: a nullable Long _id plus thirteen String
 * columns. A row is filled either through the all-arguments constructor or through the empty
 * constructor and the setters. Every accessor reads or writes one field with no checks, parsing or
 * copying, so values that look numeric or yes/no come back as the exact text stored, and any field
 * never assigned stays null.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class UserGuardEntity extends DBEntity {
    private String userid;
    /**
     * All of these are String, so counts, levels and switches alike are held as text, and nothing
     * here checks their format.
     */
    private String avatar, username, nickname, k_word, friendly, is_angel,
            watch_type, watch_honor_level, watch_honor, watch_name,
            anonymity, relation_userid;

    /**
     * Boxed Long, so it can be null; only the constructor and set_id assign it.
     */
    private Long _id;

    /**
     * Takes _id first although the field is declared last, and the other arguments follow the
     * field order. Every parameter but _id is a String, so swapping two of them still compiles,
     * and callers must match this order exactly.
     */
    public UserGuardEntity(Long _id, String userid, String avatar, String username, String nickname, String k_word, String friendly, String is_angel, String watch_type, String watch_honor_level, String watch_honor, String watch_name, String anonymity, String relation_userid) {
        this._id = _id;
        this.userid = userid;
        this.avatar = avatar;
        this.username = username;
        this.nickname = nickname;
        this.k_word = k_word;
        this.friendly = friendly;
        this.is_angel = is_angel;
        this.watch_type = watch_type;
        this.watch_honor_level = watch_honor_level;
        this.watch_honor = watch_honor;
        this.watch_name = watch_name;
        this.anonymity = anonymity;
        this.relation_userid = relation_userid;
    }

    /**
     * Leaves every field null; values can then be filled one at a time through the setters.
     */
    public UserGuardEntity() {
    }

    public String getAnonymity() {
        return anonymity;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFriendly() {
        return friendly;
    }

    /**
     * Returns the stored text, not a boolean; no parsing happens here.
     */
    public String getIs_angel() {
        return is_angel;
    }

    public String getK_word() {
        return k_word;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRelation_userid() {
        return relation_userid;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getWatch_honor() {
        return watch_honor;
    }

    public String getWatch_honor_level() {
        return watch_honor_level;
    }

    public String getWatch_name() {
        return watch_name;
    }

    public String getWatch_type() {
        return watch_type;
    }

    /**
     * May return null, and assigning that to a primitive long unboxes it and throws
     * NullPointerException.
     */
    public Long get_id() {
        return _id;
    }

    public void setAnonymity(String anonymity) {
        this.anonymity = anonymity;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public void setIs_angel(String is_angel) {
        this.is_angel = is_angel;
    }

    public void setK_word(String k_word) {
        this.k_word = k_word;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRelation_userid(String relation_userid) {
        this.relation_userid = relation_userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWatch_honor(String watch_honor) {
        this.watch_honor = watch_honor;
    }

    public void setWatch_honor_level(String watch_honor_level) {
        this.watch_honor_level = watch_honor_level;
    }

    public void setWatch_name(String watch_name) {
        this.watch_name = watch_name;
    }

    public void setWatch_type(String watch_type) {
        this.watch_type = watch_type;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
