/*
 * Stores a job name and image id fixed by the constructor, plus detail text kept in step with
 * detailList. Only setJobDetail changes that pair, splitting the text on commas so callers can
 * read the parts from getDetailList. jobDetail itself has no getter.
 */
package com.obdario.more.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 职业：职业名称 
 */
public class JobCategory1 implements Serializable{
	private static final long serialVersionUID = -4313272938191596149L;
	/**
     * @Fields jobName:职业名称   
     */
    private String jobName;
    /**
     * @Fields jobDetail:职业详情   
     */
    private String jobDetail;
    

    /**
     * Returns the live list, not a copy; edits made through it last until the next setJobDetail.
     */
    public ArrayList<String> getDetailList() {
    	return detailList;
    }

	/**
     * @Fields: imageId:对应职业图片   
     */
    private int  imageId;

    private ArrayList<String> detailList = new ArrayList<String>();
    
    public JobCategory1(String jobName, int imageId) {
        super();
        this.jobName = jobName;
        this.imageId = imageId;
        
    }
    

    /**
     * @return the imageId
     */
    public int getImageId() {
        return imageId;
    }
    /**
     * @return the jobName
     */
    public String getJobName() {
        return jobName;
    }

    /** 
     * 设置职业详情，并按逗号拆分到详情列表
     * @param jobDetail
     */
    public void setJobDetail(String jobDetail) {
    	// Clearing first makes each call replace the parts instead of adding to them. A null value
    	// leaves the list empty.
    	this.detailList.clear();
    	this.jobDetail = jobDetail;
    	if(this.jobDetail!=null){
	    	// Parts are not trimmed, and trailing empty strings are dropped. For example, "a, b,,"
	    	// gives ["a", " b"], and "" gives one empty part.
	    	String[] details = this.jobDetail.split(",");
	    	for(String detail : details){
	    		detailList.add(detail);
	    	}
    	}
    }
    
}
