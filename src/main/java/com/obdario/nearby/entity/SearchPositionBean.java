/*
 * A plain mutable holder for a province and city pair. Both fields start null, and nothing checks
 * that the city belongs to the province.
 */
package com.obdario.nearby.entity;

/**
 * 搜索条件里选定的地区（省、市），以 JSON 存在 "common_key_search_position"。
 */
public class SearchPositionBean {
    private String province;
    private String city;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
