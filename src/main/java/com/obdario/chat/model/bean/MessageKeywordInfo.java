/*
 * One keyword entry: the key, per-scene enable flags for chat, room and family, a list of image
 * Strings, and context values userId, msgId and roomId, plus an isSelf boolean. The enable flags
 * are Strings and must be compared as text. isSelf defaults to false and changes only through
 * setSelf.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 动画订位数据类（请求成功接口返回的数据）
 */
public class MessageKeywordInfo implements Serializable {
    private String userId;
    private String msgId;
    private String key;
    private String chat_enable;//单聊开关
    private String room_enable;//直播开关
    private String family_enable;//家族开关
    /**
     * Stored and returned as the same list object, null until set; order is kept as given.
     */
    private List<String> images;
    private String roomId;//直播间id
    /**
     * isSelf() and setSelf follow the JavaBeans boolean pattern, so bean tools name this property
     * "self".
     */
    private boolean isSelf;
    public String getChat_enable() {
        return chat_enable;
    }

    public String getFamily_enable() {
        return family_enable;
    }

    public List<String> getImages() {
        return images;
    }

    public String getKey() {
        return key;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoom_enable() {
        return room_enable;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setChat_enable(String chat_enable) {
        this.chat_enable = chat_enable;
    }

    public void setFamily_enable(String family_enable) {
        this.family_enable = family_enable;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoom_enable(String room_enable) {
        this.room_enable = room_enable;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
