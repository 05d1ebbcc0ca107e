/*
 * Plain serializable holder for one entry that pairs two users. Each identity field (nickname,
 * avatar, username, userid, vip_level) has a from_ twin for the other user, and the entry also
 * carries friendly, trend and description text. Every field is a String, read and written only
 * through its own getter and setter, so nothing is computed, checked or shared between instances.
 * The two invisibility flags start as "0"; every other field starts as null until it is set.
 */
package com.obdario.ranking.entity;

import java.io.Serializable;

/**
 * The annotation makes the compiler warn at each use site, but the class still compiles,
 * serializes and behaves as usual.
 */
@Deprecated
public class LoveRankingUser implements Serializable {
    /**
     * Plain and from_ fields are independent: setting nickname leaves from_nickname untouched, so
     * a caller must fill both sides of a pair.
     */
    private String nickname;
    private String avatar;
    private String from_nickname;
    private String from_avatar;
    private String friendly;
    private String trend;
    private String description;
    private String vip_level;
    private String from_vip_level;
    private String username;
    private String from_username;
    private String userid;
    private String from_userid;

    /**
     * 来源用户是否隐身，1隐身，0非隐身
     */
    private String from_ranking_invisible = "0";
    /**
     * 用户是否隐身，1隐身，0非隐身
     */
    private String ranking_invisible = "0";

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public String getFriendly() {
        return friendly;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getFrom_nickname() {
        return from_nickname;
    }

    /**
     * Returns "0" on a fresh instance, but setting null makes it return null, so compare as
     * "1".equals(value) rather than value.equals("1").
     */
    public String getFrom_ranking_invisible() {
        return from_ranking_invisible;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public String getFrom_username() {
        return from_username;
    }

    public String getFrom_vip_level() {
        return from_vip_level;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Has the same default and null rule as the from_ flag, but for the plain-side user; the two
     * flags are set separately.
     */
    public String getRanking_invisible() {
        return ranking_invisible;
    }

    public String getTrend() {
        return trend;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public void setFrom_nickname(String from_nickname) {
        this.from_nickname = from_nickname;
    }

    public void setFrom_ranking_invisible(String from_ranking_invisible) {
        this.from_ranking_invisible = from_ranking_invisible;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public void setFrom_username(String from_username) {
        this.from_username = from_username;
    }

    public void setFrom_vip_level(String from_vip_level) {
        this.from_vip_level = from_vip_level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRanking_invisible(String ranking_invisible) {
        this.ranking_invisible = ranking_invisible;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }
}
