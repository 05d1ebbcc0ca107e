/*
 * Serializable pair of an answer id and its text. Both start as empty strings, and toString prints
 * them for logging.
 */
package com.obdario.model.entity;

import java.io.Serializable;

public class AnswerEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	private String aid = "";
	private String acontent = "";
	
	/**
	 * Values are stored as given, so null arguments replace the empty-string defaults.
	 */
	public AnswerEntity(String aid,String acontent){
		this.aid = aid;
		this.acontent = acontent;
	}
	public AnswerEntity(){
		
	}
	
	public String getAcontent() {
		return acontent;
	}
	public String getAid() {
		return aid;
	}
	public void setAcontent(String acontent) {
		this.acontent = acontent;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	
	@Override
	public String toString() {
		return "AnswerEntity [aid=" + aid + ", acontent=" + acontent + "]";
	}
	
}
