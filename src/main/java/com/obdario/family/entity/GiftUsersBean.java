/*
 * Groups GiftUsersMember entries into three lists (boy, girl and visitor) inside a nested data
 * object, next to a room type string and a list of TypeBean entries that each carry count, key and
 * name as strings. No field has a default, so every getter returns null until its setter runs.
 * Lists are stored and handed back as the same object, not copied.
 */
package com.obdario.family.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class GiftUsersBean extends BaseBean {
    private GiftUsersDataBean data;
    private String roomtype;
    private List<TypeBean> type;

    public GiftUsersDataBean getData() {
        return data;
    }

    public String getRoomtype() {
        return roomtype;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public void setData(GiftUsersDataBean data) {
        this.data = data;
    }

    public void setRoomtype(String roomtype) {
        this.roomtype = roomtype;
    }

    public void setType(List<TypeBean> type) {
        this.type = type;
    }

    /**
     * count is a String, so arithmetic or numeric sorting on it needs the caller to parse it
     * first, and a null or empty count makes Integer.parseInt throw NumberFormatException.
     */
    public static class TypeBean implements Serializable {

        private String count;
        private String key;
        private String name;

        public String getCount() {
            return count;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Each of the three lists is null until set, so code that walks boy, girl and visitor needs a
     * null check on each list separately.
     */
    public static class GiftUsersDataBean implements Serializable {

        private List<GiftUsersMember> boy;
        private List<GiftUsersMember> girl;
        private List<GiftUsersMember> visitor;

        public List<GiftUsersMember> getBoy() {
            return boy;
        }

        public List<GiftUsersMember> getGirl() {
            return girl;
        }

        public List<GiftUsersMember> getVisitor() {
            return visitor;
        }

        public void setBoy(List<GiftUsersMember> boy) {
            this.boy = boy;
        }

        public void setGirl(List<GiftUsersMember> girl) {
            this.girl = girl;
        }

        public void setVisitor(List<GiftUsersMember> visitor) {
            this.visitor = visitor;
        }
    }
}
