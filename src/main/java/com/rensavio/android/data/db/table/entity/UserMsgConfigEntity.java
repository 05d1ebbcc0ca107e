/*
 * Stores one row of per-user message settings: a lock value and an unlock count, both as Strings,
 * plus a nullable Long _id, each read and written as is.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class UserMsgConfigEntity extends DBEntity {
    private String userid, islock;
    /**
     * Held as text, so no numeric range or overflow check applies here.
     */
    private String unlockNum;

    private Long _id;

    public UserMsgConfigEntity(Long _id, String userid, String islock, String unlockNum) {
        this._id = _id;
        this.userid = userid;
        this.islock = islock;
        this.unlockNum = unlockNum;
    }

    public UserMsgConfigEntity() {
    }

    /**
     * Returns the String as stored, not a boolean.
     */
    public String getIslock() {
        return this.islock;
    }

    public String getUnlockNum() {
        return this.unlockNum;
    }

    public String getUserid() {
        return this.userid;
    }

    public Long get_id() {
        return this._id;
    }

    public void setIslock(String islock) {
        this.islock = islock;
    }

    public void setUnlockNum(String unlockNum) {
        this.unlockNum = unlockNum;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
