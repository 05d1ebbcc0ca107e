/*
 * Pairs a message id with a local key and a local type, all Strings, plus an optional Long _id,
 * set through the full constructor or individual setters.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class LocalMessageIdEntity extends DBEntity {

    /**
     * The three String parameters look the same to the compiler, so the call site must keep the
     * order msgID, localKey, localType.
     */
    public LocalMessageIdEntity(Long _id, String msgID, String localKey, String localType) {
        super();
        this._id = _id;
        this.msgID = msgID;
        this.localKey = localKey;
        this.localType = localType;
    }

    private Long _id;
    private String msgID;
    private String localKey;

    private String localType;

    public String getLocalKey() {
        return localKey;
    }

    public String getLocalType() {
        return localType;
    }

    public String getMsgID() {
        return msgID;
    }

    public Long get_id() {
        return _id;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public void setLocalType(String localType) {
        this.localType = localType;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Leaves all four fields null.
     */
    public LocalMessageIdEntity() {
        super();
    }

}
