/*
 * Stores one user record as six values: a nullable Long _id and five Strings for user id, tag,
 * signsound_show, photo list and extra JSON text. Nothing here parses photo_list or ext_json; they
 * are returned exactly as they were set.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class NearByUserEntity extends DBEntity {

    /**
     * All five non-id parameters are Strings, so the order userid, tag, signsound_show,
     * photo_list, ext_json is the only thing that keeps values in the right fields.
     */
    public NearByUserEntity(Long _id, String userid, String tag, String signsound_show,
                            String photo_list, String ext_json) {
        super();
        this._id = _id;
        this.userid = userid;
        this.tag = tag;
        this.signsound_show = signsound_show;
        this.photo_list = photo_list;
        this.ext_json = ext_json;
    }

    private Long _id;

    private String userid;
    private String tag;
    private String signsound_show;
    private String photo_list;
    private String ext_json;

    public String getExt_json() {
        return ext_json;
    }

    public String getPhoto_list() {
        return photo_list;
    }

    public String getSignsound_show() {
        return signsound_show;
    }

    public String getTag() {
        return tag;
    }

    public String getUserid() {
        return userid;
    }

    public Long get_id() {
        return _id;
    }

    public void setExt_json(String ext_json) {
        this.ext_json = ext_json;
    }

    public void setPhoto_list(String photo_list) {
        this.photo_list = photo_list;
    }

    public void setSignsound_show(String signsound_show) {
        this.signsound_show = signsound_show;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Starts with every field null.
     */
    public NearByUserEntity() {
        super();
    }

}
