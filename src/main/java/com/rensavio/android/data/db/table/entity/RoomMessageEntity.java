/*
 * Links a room id String to a message id String, with extra JSON text and two long time values,
 * plus a nullable Long _id, set by the full constructor or by setters.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class RoomMessageEntity extends DBEntity {

    /**
     * createTime and updateTime are adjacent long parameters, so passing them in swapped order
     * compiles and stores each value in the other's field, with no check here.
     */
    public RoomMessageEntity(Long _id, String roomId, String msgId,
                             String extJson, long createTime, long updateTime) {
        super();
        this._id = _id;
        this.roomId = roomId;
        this.msgId = msgId;
        this.extJson = extJson;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    private Long _id;

    private String roomId;
    private String msgId;
    /** 获取的额外信息 */
    private String extJson;
    /**
     * Primitive longs read 0 after the no-argument constructor, so a 0 here cannot be told apart
     * from a value that was never set.
     */
    private long createTime;
    private long updateTime;

    public long getCreateTime() {
        return createTime;
    }

    public String getExtJson() {
        return extJson;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getRoomId() {
        return roomId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public Long get_id() {
        return _id;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public RoomMessageEntity() {
        super();
    }

}
