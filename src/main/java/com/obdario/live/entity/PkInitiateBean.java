/*
 * Holds one candidate row for starting a PK: the user, their room id and code, an action button's
 * text and tag, a countdown, and display fields. Through MultiItemEntity it reports an item type,
 * which BaseRecyclerViewAdapterHelper multi-item adapters read to choose each row's layout.
 */
package com.obdario.live.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class PkInitiateBean implements Serializable, MultiItemEntity {
    private String avatar;
    /**
     * button_tag is a String code and button_text its label; the two are set separately, so a
     * caller changing one must set the other to match.
     */
    private String button_tag;
    private String button_text;
    /**
     * Starts at -1 rather than 0, so code can tell a row that received no countdown from one whose
     * countdown is zero.
     */
    private int countdown_time = -1;

    /**
     * Defaults to 0, so a row whose type is never set reports type 0 to the adapter.
     */
    private int itemType;

    public String getLive_model() {
        return live_model;
    }

    public void setLive_model(String live_model) {
        this.live_model = live_model;
    }

    private String live_model;
    private String nickname;
    private String roomcode;
    private String roomid;
    private String status;
    private String typeName;
    private String userid;
    private String username;
    private String username_desc;
    private String xingguang_icon;
    /**
     * Its accessors are isTop and setTop, so JavaBeans-style tools see a property named top while
     * the field itself is named isTop.
     */
    private boolean isTop;// 是否置顶用户
    
    public String getAvatar() {
        return avatar;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public String getButton_text() {
        return button_text;
    }

    public int getCountdown_time() {
        return countdown_time;
    }

    /**
     * Read per position by the multi-item adapter, so the value should be one the adapter has a
     * layout registered for.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRoomcode() {
        return roomcode;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getStatus() {
        return status;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUsername_desc() {
        return username_desc;
    }

    public String getXingguang_icon() {
        return xingguang_icon;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setCountdown_time(int countdown_time) {
        this.countdown_time = countdown_time;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRoomcode(String roomcode) {
        this.roomcode = roomcode;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsername_desc(String username_desc) {
        this.username_desc = username_desc;
    }

    public void setXingguang_icon(String xingguang_icon) {
        this.xingguang_icon = xingguang_icon;
    }
}
