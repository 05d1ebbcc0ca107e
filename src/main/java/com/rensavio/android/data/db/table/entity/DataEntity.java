/*
 * Plain row holder of a key and its JSON value, with a nullable id and a getter and setter for
 * each field.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * A keyed data row registered in the DAO session; json holds the stored value.
 */
public class DataEntity extends DBEntity {

    /**
     * Boxed Long, so the id can be null, unlike a primitive long.
     */
    private Long _id;
    private String key;
    private String json;

    public DataEntity(Long _id, String key, String json) {
        this._id = _id;
        this.key = key;
        this.json = json;
    }

    /**
     * Leaves every field null; the three-argument constructor sets all of them at once.
     */
    public DataEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
