/*
 * Serializable holder that ties an andentureid to a question id, a type and a user id, all kept as
 * strings and set through plain setters.
 */
package com.obdario.model.entity;

import java.io.Serializable;

public class AndentureEntity implements Serializable {
	private static final long serialVersionUID = -2479859805814761546L;
	private String andentureid;
	private String question_id;
	private String type;
	private String userid;

	public String getAndentureid() {
		return andentureid;
	}
	public String getQuestion_id() {
		return question_id;
	}
	public String getType() {
		return type;
	}
	public String getUserid() {
		return userid;
	}
	public void setAndentureid(String andentureid) {
		this.andentureid = andentureid;
	}
	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	/**
	 * Returns the fixed serialVersionUID. This value must stay the same for stored instances to
	 * deserialize.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
