/*
 * A flat request body with media fields (video address and duration, size, rotation, bitrate,
 * picture, image list), text and status fields, and to_userid, sync and comeFrom, each behind a
 * plain getter and setter. Nothing checks the values or their combinations; the four int fields
 * default to 0 and the rest to null until set.
 */
package com.rensavio.obdario.history.api.data;

import java.io.Serializable;
import java.util.List;

/**
 * 发布一条脱单故事时提交的内容。
 */
public class LoveHistoryCommitBody implements Serializable {
    /**
     * Fixed version for Java serialization; when an instance is serialized, the List in urlList
     * must itself be serializable, as ArrayList is.
     */
    private static final long serialVersionUID = 1L;

    private String video_url;
    /**
     * Duration is a String, not a number, so its format is whatever the caller stores.
     */
    private String video_time;
    /**
     * An unset width or height reads 0, which cannot be told apart from a real 0.
     */
    private int width;
    private int height;
    /**
     * Stored by reference: getUrlList returns the very List given to setUrlList, or null.
     */
    private List<String> urlList;
    private String story_status;
    private String description;
    private int rotation;
    private int bitrate;
    private String picture;
    private String to_userid;
    private String sync;
    private String comeFrom;

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public String getStory_status() {
        return story_status;
    }

    public void setStory_status(String story_status) {
        this.story_status = story_status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }
}
