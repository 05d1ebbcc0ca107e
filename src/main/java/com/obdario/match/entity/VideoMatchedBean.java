/*
 * Carries the details of a successful video match as string fields with getters and setters and no
 * further logic. Unlike MatchedGirl, every field here starts as null, and the class adds network,
 * duration and video_model while lacking myavatar and audio_model. All values stay as text, so
 * callers parse any number they need and must guard against null.
 */
package com.obdario.match.entity;

import java.io.Serializable;

/**
 * 视频匹配成功bean
 */
public class VideoMatchedBean implements Serializable {

	/**
	 * No serialVersionUID is declared, so the runtime derives one from the class shape, and
	 * adding, removing or retyping a field prevents reading previously serialized instances.
	 */
	private String matchid;
    private String userid;
	private String nickname;
	private String calltype;
	private String signsound;
	private String avatar_verify;
    private String iscalled;
    private String isfollowed;
	private String avatar;
	private String assess;
	private String gender;
	private String star_level;
	private String vip_level;
	private String age;
	private String distance;
	private String goldcoin;
	private String flower;
	private String network;
	/**
	 * duration is text like the other fields; any caller using it as a number must parse it and
	 * handle null or malformed content.
	 */
	private String duration;
	private String video_model;
	/**
	 * 两次匹配的间隔秒数
	 */
	private String interval_times;

	/**
	 * Because this is a string, a seconds value such as "30" must be parsed before use, and a
	 * missing value comes back as null rather than 0.
	 */
	public String getInterval_times() {
		return interval_times;
	}

	public void setInterval_times(String interval_times) {
		this.interval_times = interval_times;
	}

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

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * video_model has no counterpart in MatchedGirl, which stores audio_model instead, so code
	 * copying data between the two beans must map these fields by hand.
	 */
	public String getVideo_model() {
		return video_model;
	}

	public void setVideo_model(String video_model) {
		this.video_model = video_model;
	}
}
