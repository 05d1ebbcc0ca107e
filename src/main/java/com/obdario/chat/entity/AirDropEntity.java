/*
 * Holds one airdrop record whose fields are kept as Strings, plus two local booleans, isPlayed and
 * isClickable, that default to false. The nested AirDropStatus and AirDropLevel interfaces list
 * the String codes that the status and level fields are expected to hold. The int constants 5001,
 * 5002, 5003 and 6001 are a separate numeric set that no field here is compared with. compareTo
 * orders records by open_time, earliest first, so a list of them can be sorted into countdown
 * order.
 */
package com.obdario.chat.entity;

import com.obdario.common.util.StringUtils2;

import java.io.Serializable;

/**
 *  Description: 空投信息
 */

public class AirDropEntity implements Serializable, Comparable<AirDropEntity> {

    /** 当前最多可同时执行1个的空投状态*/
    public final static int AIRDROP_NO_MORE_1 = 5001;

    /** 当前最多可同时执行3个的空投状态*/
    public final static int AIRDROP_NO_MORE_3 = 5003;

    /** 空投已超时*/
    public final static int AIRDROP_TIME_OUT = 5002;

    /** 空投被领取*/
    public final static int AIRDROP_RECEIVED = 6001;

    /** 空投状态码*/
    public interface AirDropStatus {
        /** 空投未开始*/
        String NOT_START = "1";
        /** 空投开始中*/
        String STARTING  = "2";
        /** 空投被领取（只针对打开页面者）*/
        String RECEIVED  = "3";
        /** 空投已超时*/
        String TIME_OUT  = "4";
        /** 空投已经没有了*/
        String ALL_GONE  = "5";
    }

    /** 空投等级*/
    public interface AirDropLevel {
        /** GOLD无Lv标*/
        String GOLD     = "1";
        /** PLATINUM白银 Lv1*/
        String PLATINUM = "2";
        /** DIAMOND钻石 Lv2*/
        String DIAMOND  = "3";
        /** DIAMOND至尊 Lv3*/
        String SUPREME  = "4";
        /** DIAMOND王者 Lv4*/
        String KING     = "5";
    }

    /**
     * airdrop_id : 5
     * delay_time : 5
     * open_time :
     * expire_time : 2016-11-05 21:24:21
     * name : 星球禮包
     * airship_slogan : 金钱如流水啊
     * level : 1
     * isPlayed
     * status : 2
     * gender_limit : 1
     * call_avatar :
     */

    private String airdrop_id;
    private String delay_time;
    /**
     * open_time stays a String and is converted to a number only inside compareTo, which makes it
     * the only field that affects sort order; the sample shows that it can arrive empty.
     */
    private String open_time;
    /**
     * The sample value is formatted date-time text rather than a number, and nothing in this class
     * parses it.
     */
    private String expire_time;
    private String name;
    private String airship_slogan;
    /**
     * Meant to hold one of the AirDropLevel codes "1" to "5"; setLevel stores any String without
     * checking it.
     */
    private String level;
    /**
     * Because the field is named isPlayed, its accessors are isPlayed() and setPlayed(boolean); it
     * stays false until set.
     */
    private boolean  isPlayed;
    /**
     * Compare this String against the AirDropStatus codes such as "2", not against the int
     * constants declared above.
     */
    private String status;
    private String gender_limit;
    private String call_avatar;
    private String call_nickname;


    public String getAirdrop_id() {
        return airdrop_id;
    }

    public String getAirship_slogan() {
        return airship_slogan;
    }

    public String getCall_avatar() {
        return call_avatar;
    }

    public String getCall_nickname() {
        return call_nickname;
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

    public String getStatus() {
        return status;
    }

    /**
     * Reads the isClickable field, which is declared further down beside its setter.
     */
    public boolean isClickable() {
        return isClickable;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setAirdrop_id(String airdrop_id) {
        this.airdrop_id = airdrop_id;
    }

    public void setAirship_slogan(String airship_slogan) {
        this.airship_slogan = airship_slogan;
    }

    public void setCall_avatar(String call_avatar) {
        this.call_avatar = call_avatar;
    }

    public void setCall_nickname(String call_nickname) {
        this.call_nickname = call_nickname;
    }

    /**
     * A plain instance field like the others despite where it sits; it defaults to false until
     * setClickable is called.
     */
    private boolean isClickable;


    public void setClickable(boolean clickable) {
        isClickable = clickable;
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

    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Builds a one-line dump that wraps each String value in single quotes and prints isPlayed
        // bare; a null field prints as null.
        return "AirDropEntity{" +
                "airdrop_id='" + airdrop_id + '\'' +
                ", delay_time='" + delay_time + '\'' +
                ", open_time='" + open_time + '\'' +
                ", expire_time='" + expire_time + '\'' +
                ", name='" + name + '\'' +
                ", airship_slogan='" + airship_slogan + '\'' +
                ", level='" + level + '\'' +
                ", isPlayed=" + isPlayed +
                ", status='" + status + '\'' +
                ", gender_limit='" + gender_limit + '\'' +
                ", call_avatar='" + call_avatar + '\'' +
                '}';
    }

    /**
     * 空投倒计时 按开始时间升序
     */
    @Override
    public int compareTo(AirDropEntity pl) {
        // Reads pl.open_time directly, so a null pl throws NullPointerException here before any
        // parsing happens.
        Long open_time_pl = StringUtils2.parseLongOrZero(pl.open_time);
        Long open_time_this = StringUtils2.parseLongOrZero(this.open_time);
        // Long.compareTo returns -1, 0 or 1. If this record parses to 10 and pl parses to 20, the
        // result is -1 and this record sorts first. Equal times give 0, and Collections.sort,
        // which is stable, keeps such records in their existing order.
        return Long.valueOf(open_time_this).compareTo(open_time_pl);
    }
}
