/*
 * Represents one entry of the daily list: who posted it, dated titles, a type, video or picture
 * fields, a description and a like flag. Two fields, isDescTextExpand and positions, are
 * primitives rather than strings, so they default to false and 0 instead of null. All accessors
 * store and return values without checks.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpDailyListBean implements Serializable {

    private String id;
    private String cp_id;
    /**
     * user_id and userid are two separate fields with their own accessors; setting one leaves the
     * other unchanged.
     */
    private String user_id;
    private String avatar;
    private String userid;
    private String title_date;
    private String title_week;
    private String title;
    private String type;
    private String video_url;
    /**
     * width and height are text, so any size arithmetic must parse them first and handle null or
     * malformed values.
     */
    private String width;
    private String height;
    private String description;
    private String is_like;
    private String video_time;
    /**
     * The list is kept by reference: getPictures returns the same list that setPictures received,
     * and it stays null until set.
     */
    private List<String> pictures;
    /**
     * Unlike the string flags it can never hold null; its accessors are isDescTextExpand and
     * setDescTextExpand rather than names built from the whole field name.
     */
    private boolean isDescTextExpand;
    private int positions;

    public String getAvatar() {
        return avatar;
    }

    public String getCp_id() {
        return cp_id;
    }

    public String getDescription() {
        return description;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getIs_like() {
        return is_like;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public int getPositions() {
        return positions;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_date() {
        return title_date;
    }

    public String getTitle_week() {
        return title_week;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUserid() {
        return userid;
    }

    public String getVideo_time() {
        return video_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getWidth() {
        return width;
    }

    public boolean isDescTextExpand() {
        return isDescTextExpand;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this prefix.
     */
    public void setDescTextExpand(boolean descTextExpand) {
        isDescTextExpand = descTextExpand;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public void setPositions(int positions) {
        this.positions = positions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_date(String title_date) {
        this.title_date = title_date;
    }

    public void setTitle_week(String title_week) {
        this.title_week = title_week;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
