/*
 * Keeps one user's avatar album as a single string next to the user id and a nullable row id. It
 * has two constructors, a getter and setter per field, and no other logic.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class AvatarAlbumEntity extends DBEntity {

	private Long _id;

    private String userid;
    /**
     * Held as one string whatever the album contains, so any list of images must be encoded into
     * and decoded out of this text.
     */
    private String avatar_album;


    public AvatarAlbumEntity(Long _id, String userid, String avatar_album) {
        this._id = _id;
        this.userid = userid;
        this.avatar_album = avatar_album;
    }

    public AvatarAlbumEntity() {
    }

    public String getAvatar_album() {
        return this.avatar_album;
    }

    public String getUserid() {
        return this.userid;
    }

    public Long get_id() {
        return this._id;
    }

    public void setAvatar_album(String avatar_album) {
        this.avatar_album = avatar_album;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
