/*
 * Stores one row that pairs a userid with a message-popup setting, plus a nullable Long _id; the
 * accessors read and write the fields directly.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class UserLocalEntity extends DBEntity {
    private String userid;
    /**
     * A String rather than a boolean, so it holds whatever text is stored and is null until set.
     */
    private String isShowMessagePopup;

    private Long _id;

    public UserLocalEntity(Long _id, String userid, String isShowMessagePopup) {
        this._id = _id;
        this.userid = userid;
        this.isShowMessagePopup = isShowMessagePopup;
    }

    public UserLocalEntity() {
    }

    public String getIsShowMessagePopup() {
        return isShowMessagePopup;
    }

    public String getUserid() {
        return userid;
    }

    public Long get_id() {
        return _id;
    }

    public void setIsShowMessagePopup(String isShowMessagePopup) {
        this.isShowMessagePopup = isShowMessagePopup;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

}
