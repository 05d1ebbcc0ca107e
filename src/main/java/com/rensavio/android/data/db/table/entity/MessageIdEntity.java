/*
 * Holds one message id String and a nullable Long _id. It has the same shape as MessageCountEntity
 * but is a separate type, so an instance of one cannot be passed where the other is expected.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class MessageIdEntity extends DBEntity {

    public MessageIdEntity(Long _id, String messageid) {
        super();
        this._id = _id;
        this.messageid = messageid;
    }

    private Long _id;

    private String messageid;

    public String getMessageid() {
        return messageid;
    }

    public Long get_id() {
        return _id;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public MessageIdEntity() {
        super();
    }

}
