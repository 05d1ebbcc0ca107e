/*
 * Pairs a city name with a list of area names. areaData starts as an empty ArrayList, so it can be
 * iterated before setAreaData runs, while city starts null.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityBean implements Serializable {

	private List<String> areaData = new ArrayList<String>();
	private String city;

	public List<String> getAreaData() {
		return areaData;
	}

	public String getCity() {
		return city;
	}

	public void setAreaData(List<String> areaData) {
		this.areaData = areaData;
	}

	public void setCity(String city) {
		this.city = city;
	}

}
