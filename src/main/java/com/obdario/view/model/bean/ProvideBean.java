/*
 * Pairs a province name with its list of CityBean entries.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProvideBean implements Serializable {

    private String              provide; // 省份名称
    private List<CityBean>      cityData; // 城市数据集

    /**
     * Starts cityData as an empty list, so getCityData never returns null unless setCityData is
     * given null. The getter returns that same list, so cities added through it stay in this bean.
     */
    public ProvideBean(){
        cityData = new ArrayList<CityBean>();
    }

    public List<CityBean> getCityData() {
        return cityData;
    }

    public String getProvide() {
        return provide;
    }

    public void setCityData(List<CityBean> cityData) {
        this.cityData = cityData;
    }

    public void setProvide(String provide) {
        this.provide = provide;
    }

}
