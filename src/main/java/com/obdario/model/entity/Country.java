/*
 * Serializable container for a country, a selected province and city, a list of city names, a list
 * of Province objects and a three-level flag. Strings and lists start empty rather than null. The
 * setters for them ignore null, so the getters never return null. Lists are kept and returned by
 * reference, so editing a returned list changes this object.
 */
package com.obdario.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Country implements Serializable {

    private static final long serialVersionUID = 8595626397780993387L;

    private String             country      = "";
    private String             province     = "";
    private String             city         = "";
    private ArrayList<String>  cityArray    = new ArrayList<String>();
    private ArrayList<Province> provinceArray = new ArrayList<Province>();
    private boolean    isThreeLevel = false;

    public String getCity() {
        return city;
    }

    public ArrayList<String> getCityArray() {
        return cityArray;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public ArrayList<Province> getProvinceArray(){
        return provinceArray;
    }

    public boolean isThreeLevelEnable() {
        return isThreeLevel;
    }

    public void setCity(String city) {
        // A null argument leaves the previous value in place.
        if (city != null)
            this.city = city;
    }

    public void setCityArray(ArrayList<String> cityArray) {
        if (cityArray != null)
            this.cityArray = cityArray;
    }

    public void setCountry(String country) {
        if (country != null)
            this.country = country;
    }

    public void setProvince(String province) {
        if (province != null)
            this.province = province;
    }

    /**
     * Null is ignored here too, so the province list can be replaced but never cleared to null.
     */
    public void setProvinceArray(ArrayList<Province> provinceArray){
        if (provinceArray != null)
            this.provinceArray = provinceArray;
    }

    public void setThreeLevelEnable(boolean isThreeLevel) {
        this.isThreeLevel = isThreeLevel;
    }
}
