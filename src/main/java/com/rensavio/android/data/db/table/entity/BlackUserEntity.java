/*
 * Records one user on the local blacklist: the user id, when the entry was made as text, and a
 * nullable row id. It has no logic beyond field access.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * 本地黑名单
 */
public class BlackUserEntity extends DBEntity {

    private Long _id;

    private String userid;
    /**
     * Kept as text, not a number, so sorting by it follows string order, which matches time order
     * only if the stored format is fixed-width and starts with the largest unit.
     */
    private String datetime;


    public BlackUserEntity(Long _id, String userid, String datetime) {
        this._id = _id;
        this.userid = userid;
        this.datetime = datetime;
    }

    public BlackUserEntity() {
    }

    public String getDatetime() {
        return this.datetime;
    }

    public String getUserid() {
        return this.userid;
    }

    public Long get_id() {
        return this._id;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

}
