/*
 * Holds interval settings for one-to-one chat, live room and family chat, an animation duration
 * and count, and a list of MessageKeywordInfo entries. Every numeric setting is a String, so
 * callers parse it and handle null themselves. No method here computes anything.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

public class MessageKeywordConfig implements Serializable {
    /**
     * The three *_intercept_time values are independent. Nothing here falls back from one to
     * another when one is null.
     */
    private String chat_intercept_time;// 单聊
    private String room_intercept_time;// 直播
    private String anim_time;// 动画播放时长，秒为单位
    /**
     * Text, not an int; parse it before using it as a count.
     */
    private String anim_count;// 单次动画播放数量
    private String family_intercept_time;// 家族聊天拉黑
    /**
     * The getter returns this same list, so edits by callers change the config. The field is null
     * until set.
     */
    private List<MessageKeywordInfo> list; // 订位数据

    public String getAnim_count() {
        return anim_count;
    }

    public String getAnim_time() {
        return anim_time;
    }

    public String getChat_intercept_time() {
        return chat_intercept_time;
    }

    public String getFamily_intercept_time() {
        return family_intercept_time;
    }

    public List<MessageKeywordInfo> getList() {
        return list;
    }

    public String getRoom_intercept_time() {
        return room_intercept_time;
    }

    public void setAnim_count(String anim_count) {
        this.anim_count = anim_count;
    }

    public void setAnim_time(String anim_time) {
        this.anim_time = anim_time;
    }

    public void setChat_intercept_time(String chat_intercept_time) {
        this.chat_intercept_time = chat_intercept_time;
    }

    public void setFamily_intercept_time(String family_intercept_time) {
        this.family_intercept_time = family_intercept_time;
    }

    public void setList(List<MessageKeywordInfo> list) {
        this.list = list;
    }

    public void setRoom_intercept_time(String room_intercept_time) {
        this.room_intercept_time = room_intercept_time;
    }
}
