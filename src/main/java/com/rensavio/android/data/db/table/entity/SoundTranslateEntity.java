/*
 * Associates an mid String with a content String and a user id String, plus a nullable Long _id.
 * No field has a default, so the no-argument constructor leaves all four null.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class SoundTranslateEntity extends DBEntity {

    /**
     * mid, content and userid are all Strings taken by position, so the call site must keep that
     * order.
     */
    public SoundTranslateEntity(Long _id, String mid, String content,
                                String userid) {
        super();
        this._id = _id;
        this.mid = mid;
        this.content = content;
        this.userid = userid;
    }

    private Long _id;

    private String mid;
    private String content;
    private String userid;

    public String getContent() {
        return content;
    }

    public String getMid() {
        return mid;
    }

    public String getUserid() {
        return userid;
    }

    public Long get_id() {
        return _id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public SoundTranslateEntity() {
        super();
    }

}
