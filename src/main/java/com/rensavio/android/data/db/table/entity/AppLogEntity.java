package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * One client log waiting for upload (tab_log): title is the log type, json the message, time
 * the "yyyy-MM-dd HH:mm:ss" it was written and ext the text that is uploaded.
 */
public class AppLogEntity extends DBEntity {

    /**
     * _id is a boxed Long and stays null until set, for example after the no-argument constructor.
     */
    private Long _id;
    private String title;
    private String json;
    private String time;
    private String ext;

    public AppLogEntity(Long _id, String title, String json, String time, String ext) {
        this._id = _id;
        this.title = title;
        this.json = json;
        this.time = time;
        this.ext = ext;
    }

    /**
     * Leaves every field null, including _id.
     */
    public AppLogEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
