/*
 * Plain mutable place record holding a name, an address, a city and coordinates. It is
 * Serializable, so whole entries can be passed between screens as extras.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 地点：名称、地址、城市和经纬度（选择位置页的列表项）
 */
public class PositionEntity implements Serializable {
    private String name;
    private String address;
    private String city;
    /**
     * A primitive double defaults to 0.0, so from these fields alone a position that was never set
     * cannot be told apart from one at 0,0.
     */
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
