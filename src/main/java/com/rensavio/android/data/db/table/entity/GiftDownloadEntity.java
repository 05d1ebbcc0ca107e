/*
 * Holds one gift download record: a nullable Long _id, four Strings for gift id, gift type, zip
 * reference and timestamp text, and an int state. It is filled either all at once by the
 * six-argument constructor or field by field through setters after the no-argument constructor.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class GiftDownloadEntity extends DBEntity {

    /**
     * Arguments are assigned by position, and gift_id, gift_type, gift_anim_zip and time_stamp are
     * all Strings, so swapping two of them still compiles and stores each value in the wrong
     * field.
     */
    public GiftDownloadEntity(Long _id, String gift_id, String gift_type,
            String gift_anim_zip, String time_stamp, int state) {
        super();
        this._id = _id;
        this.gift_id = gift_id;
        this.gift_type = gift_type;
        this.gift_anim_zip = gift_anim_zip;
        this.time_stamp = time_stamp;
        this.state = state;
    }

    /**
     * Boxed Long, so it can stay null until a value is assigned; get_id may then return null, and
     * unboxing that to long would throw.
     */
    private Long _id;

    /** gift id  */
    private String gift_id;
    /** 礼物类型 动画 */
    private String gift_type;
    /** 礼物zip */
    private String gift_anim_zip;
    /** 礼物时间戳 */
    private String time_stamp;
    /** 下载状态 */
    private int state;

    public String getGift_anim_zip() {
        return gift_anim_zip;
    }

    public String getGift_id() {
        return gift_id;
    }

    public String getGift_type() {
        return gift_type;
    }

    public int getState() {
        return state;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public Long get_id() {
        return _id;
    }

    public void setGift_anim_zip(String gift_anim_zip) {
        this.gift_anim_zip = gift_anim_zip;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_type(String gift_type) {
        this.gift_type = gift_type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Leaves every String and _id null and state at 0.
     */
    public GiftDownloadEntity() {
        super();
    }
}
