/*
 * Groups red-dot entries into three lists, chat, roomchat and family. All three share the DataBean
 * type, which holds a key and an is_show string.
 */
package com.obdario.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * RedPointBean    红点数据
 */
public class RedPointBean implements Serializable {

    /**
     * 1.私聊:one_to_one
     * 2.家族:family
     * 3.聊天室:chatroom
     * is_show(是否显示:1.是,0.否)
     */
    private List<DataBean> chat;
    /**
     * Each list is null if never set, and the getters return the stored list itself rather than a
     * copy.
     */
    private List<DataBean> roomchat;
    private List<DataBean> family;

    public List<DataBean> getChat() {
        return chat;
    }

    public void setChat(List<DataBean> chat) {
        this.chat = chat;
    }

    public List<DataBean> getRoomchat() {
        return roomchat;
    }

    public void setRoomchat(List<DataBean> roomchat) {
        this.roomchat = roomchat;
    }

    public List<DataBean> getFamily() {
        return family;
    }

    public void setFamily(List<DataBean> family) {
        this.family = family;
    }

    /**
     * Being static, it can be built as new RedPointBean.DataBean() without an outer instance; the
     * explicit empty constructor is its only one.
     */
    public static class DataBean implements Serializable {
        private String key;
        /**
         * is_show stays a String, so checking it against "1" must use equals, not ==.
         */
        private String is_show;

        public DataBean() {

        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }
    }
}
