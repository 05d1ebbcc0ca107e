/*
 * Carries the details of one 1v1 match result as string fields, each starting as an empty string
 * rather than null, with getters, setters and a toString. Setters store whatever they are given,
 * so passing null replaces the empty default and the matching getter then returns null. No field
 * is parsed or validated, so numeric-looking values such as age, levels, coins and intervals stay
 * text that callers must convert.
 */
package com.obdario.match.entity;

import java.io.Serializable;

/**
 * 1v1 匹配对象详情Bean
 */
public class MatchedGirl implements Serializable{

    /**
     * Fixing the version at 1 keeps older serialized instances readable after fields are added or
     * removed, as long as this number is not changed. Fields absent from an older stream come back
     * as null, not "", because deserialization does not run these field initializers.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The empty-string defaults let callers compare or concatenate without a null check on a
     * freshly built object; for example, new MatchedGirl().getNickname() returns "" rather than
     * null.
     */
    private String matchid = "";
    private String userid = "";
    private String nickname = "";
    private String calltype = "";
    private String signsound = "";
    private String avatar_verify = "";
    private String iscalled = "";
    private String isfollowed = "";
    private String avatar = "";
    private String myavatar = "";
    private String assess = "";
    private String gender = "";
    private String star_level = "";
    private String vip_level = "";
    /**
     * audio_model and interval_times are stored and exposed like the other fields but are not
     * included in toString output.
     */
    private String audio_model = "";
    private String interval_times = "";
    private String age = "";
    private String distance = "";
    private String goldcoin = "";
    private String flower = "";

    public String getMatchid() {
        return matchid;
    }

    public void setMatchid(String matchid) {
        this.matchid = matchid;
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

    public String getCalltype() {
        return calltype;
    }

    public void setCalltype(String calltype) {
        this.calltype = calltype;
    }

    public String getSignsound() {
        return signsound;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public String getIscalled() {
        return iscalled;
    }

    public void setIscalled(String iscalled) {
        this.iscalled = iscalled;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMyavatar() {
        return myavatar;
    }

    public void setMyavatar(String myavatar) {
        this.myavatar = myavatar;
    }

    public String getAssess() {
        return assess;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getStar_level() {
        return star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getAudio_model() {
        return audio_model;
    }

    public void setAudio_model(String audio_model) {
        this.audio_model = audio_model;
    }

    public String getInterval_times() {
        return interval_times;
    }

    public void setInterval_times(String interval_times) {
        this.interval_times = interval_times;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public String getFlower() {
        return flower;
    }

    public void setFlower(String flower) {
        this.flower = flower;
    }

    @Override
    public String toString() {
        // Builds a single-line dump in declaration order, quoting each value. For a new object
        // every field prints as '', giving MatchedGirl{matchid='', userid='', ...}. A field set to
        // null prints as the word null inside the quotes, because string concatenation turns null
        // into "null".
        return "MatchedGirl{" +
                "matchid='" + matchid + '\'' +
                ", userid='" + userid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", calltype='" + calltype + '\'' +
                ", signsound='" + signsound + '\'' +
                ", avatar_verify='" + avatar_verify + '\'' +
                ", iscalled='" + iscalled + '\'' +
                ", isfollowed='" + isfollowed + '\'' +
                ", avatar='" + avatar + '\'' +
                ", myavatar='" + myavatar + '\'' +
                ", assess='" + assess + '\'' +
                ", gender='" + gender + '\'' +
                ", star_level='" + star_level + '\'' +
                ", vip_level='" + vip_level + '\'' +
                ", age='" + age + '\'' +
                ", distance='" + distance + '\'' +
                ", goldcoin='" + goldcoin + '\'' +
                ", flower='" + flower + '\'' +
                '}';
    }
}
