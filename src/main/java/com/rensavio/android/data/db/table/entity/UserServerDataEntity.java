/*
 * Stores one row of server data as a JSON string filed under a userid and a key, with a nullable
 * Long _id; the accessors pass values through unchanged.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class UserServerDataEntity extends DBEntity {
    /**
     * jsonData is plain text here; nothing in this class parses it, so malformed JSON is stored
     * without error.
     */
    private String userid,
            key, jsonData;
    private Long _id;

    public UserServerDataEntity(Long _id, String userid, String key, String jsonData) {
        this._id = _id;
        this.userid = userid;
        this.key = key;
        this.jsonData = jsonData;
    }

    public UserServerDataEntity() {
    }

    public String getJsonData() {
        return jsonData;
    }

    public String getKey() {
        return key;
    }

    public String getUserid() {
        return userid;
    }

    public Long get_id() {
        return _id;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
