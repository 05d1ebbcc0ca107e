/*
 * Extends CommonTagBean with a user's avatar and nickname, a list of BlogEntity items, and a
 * DeleteButtonBean for the delete popup. It also holds timestamp, type and title_desc_text
 * strings. All state is plain fields with getters and setters, and nothing is checked or
 * defaulted, so each field is null until assigned.
 */
package com.obdario.dynamic.bean;

import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.DeleteButtonBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.List;

public class UserBlogListResult extends CommonTagBean {
    private String avatar;
    /**
     * getData returns this same list reference, so changes made through it show up in this bean.
     */
    private List<BlogEntity> data;
    private DeleteButtonBean delete_popup;
    private String nickname;
    /**
     * Kept as a String, not a number, so any ordering or paging by it needs the caller to parse it
     * first.
     */
    private String timestamp;
    private String title_desc_text;
    private String type;

    public UserBlogListResult() {
    }

    public String getAvatar() {
        return this.avatar;
    }

    public List<BlogEntity> getData() {
        return this.data;
    }

    public DeleteButtonBean getDelete_popup() {
        return this.delete_popup;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getTitle_desc_text() {
        return this.title_desc_text;
    }

    public String getType() {
        return this.type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setData(List<BlogEntity> data) {
        this.data = data;
    }

    public void setDelete_popup(DeleteButtonBean delete_popup) {
        this.delete_popup = delete_popup;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle_desc_text(String title_desc_text) {
        this.title_desc_text = title_desc_text;
    }

    public void setType(String type) {
        this.type = type;
    }


}
