/*
 * Serializable pair of a question id and its text. Both start as empty strings, which the
 * two-argument constructor replaces even with null.
 */
package com.obdario.model.entity;

import java.io.Serializable;

public class QuestionEntity implements Serializable{
	private String qid = "";
	private String qcontent = "";
	
	public QuestionEntity(String qid,String qcontent){
		this.qid = qid;
		this.qcontent = qcontent;
	}
	public QuestionEntity(){
		
	}
	public String getQcontent() {
		return qcontent;
	}
	public String getQid() {
		return qid;
	}
	public void setQcontent(String qcontent) {
		this.qcontent = qcontent;
	}
	public void setQid(String qid) {
		this.qid = qid;
	}
	
	
	@Override
	public String toString() {
		// Printed inside QuestionMessageEntity.toString through string concatenation.
		return "QuestionEntity [qid=" + qid + ", qcontent=" + qcontent + "]";
	}
	
}
