/*
 * Mutable location record in which each field (address, latitude, longitude, mapUrl and name) has
 * a matching setter and getter.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class PositionInfo implements Serializable {
    private String address;

    public void setAddress(String address) {
        this.address = address;
    }
    private String latitude;

    /**
     * Coordinates are stored as text exactly as given, with no format or range check, so a
     * non-numeric value is accepted and any numeric use needs parsing by the caller.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    private String longitude;

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    private String mapUrl;

    /**
     * Stored as is; nothing here builds this link from the coordinates or keeps it consistent with
     * them.
     */
    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public String getName() {
        return name;
    }
}
