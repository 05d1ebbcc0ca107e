/*
 * Serializable province record with a name, a city list and a three-level flag. setCityArray
 * ignores null, but setProvince stores null as given.
 */
package com.obdario.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Province implements Serializable {

	private static final long serialVersionUID = 3740032384407353656L;

	private ArrayList<String> cityArray = new ArrayList<String>();
	private boolean isThreeLevel = false;
	private String name = "";

	public ArrayList<String> getCityArray() {
		return cityArray;
	}

	/**
	 * Returns the name field, which setProvince writes.
	 */
	public String getProvince() {
		return name;
	}

	public boolean isThreeLevelEnable() {
		return isThreeLevel;
	}

	public void setCityArray(ArrayList<String> cityArray) {
		if (cityArray != null)
			this.cityArray = cityArray;
	}

	public void setProvince(String province) {
		this.name = province;
	}

	public void setThreeLevelEnable(boolean isThreeLevel) {
		this.isThreeLevel = isThreeLevel;
	}

	
	/**
	 * These public fields are separate from cityArray and name, and no accessor here reads or
	 * writes them.
	 */
	public List<String> cities;
	public String state;
}
