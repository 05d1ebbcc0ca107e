/*
 * Holds the fields of a single airdrop call: name, slogan, level, delay, expiry and open times,
 * time_set and gender_limit as single strings, and the airdrop id. Every field is a String with a
 * plain getter and setter and no validation. The class implements Serializable, so instances can
 * go through Java serialization.
 */
package com.obdario.airdrop.entity;

import java.io.Serializable;

public class CallAirDropBean implements Serializable {

    private String name;
    private String airship_slogan;
    private String level;
    /**
     * delay_time, expire_time and open_time are unparsed Strings with no unit fixed here. Any
     * arithmetic on them needs the caller to parse them and agree on units first.
     */
    private String delay_time;
    private String expire_time;
    /**
     * time_set and gender_limit are single Strings here, unlike the option lists of the same names
     * in AirDropListBean.
     */
    private String time_set;
    private String gender_limit;
    private String open_time;
    private String airdrop_id;

    public String getAirdrop_id() {
        return airdrop_id;
    }

    public String getAirship_slogan() {
        return airship_slogan;
    }

    public String getDelay_time() {
        return delay_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getGender_limit() {
        return gender_limit;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getTime_set() {
        return time_set;
    }

    public void setAirdrop_id(String airdrop_id) {
        this.airdrop_id = airdrop_id;
    }

    public void setAirship_slogan(String airship_slogan) {
        this.airship_slogan = airship_slogan;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setGender_limit(String gender_limit) {
        this.gender_limit = gender_limit;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public void setTime_set(String time_set) {
        this.time_set = time_set;
    }
}
