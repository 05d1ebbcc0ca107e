/*
 * Bundles a picture list, a string-to-string map and a condition list into one serializable
 * object, each null until its setter runs.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class DartBean implements Serializable {
	private List<MarriagePicBean> list;
	/**
	 * Typed as HashMap rather than Map, so setHashMap accepts only HashMap instances; getHashMap
	 * returns this same map, not a copy, so edits through it change the bean.
	 */
	private HashMap<String, String> hashMap;
	private List<DartConditionBean> conditionBeans;

	public List<DartConditionBean> getConditionBeans() {
		return conditionBeans;
	}

	public HashMap<String, String> getHashMap() {
		return hashMap;
	}

	public List<MarriagePicBean> getList() {
		return list;
	}

	public void setConditionBeans(List<DartConditionBean> conditionBeans) {
		this.conditionBeans = conditionBeans;
	}

	public void setHashMap(HashMap<String, String> hashMap) {
		this.hashMap = hashMap;
	}

	public void setList(List<MarriagePicBean> list) {
		this.list = list;
	}
}
