/*
 * A Serializable holder of four fields with plain accessors. The fixed serialVersionUID of 1 keeps
 * serialized copies readable as long as the field set stays compatible.
 */
package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * 动态的简要信息（个人页相册一栏、按昵称搜动态的列表项）：id、首图、视频地址、上传状态。
 * isUploadSuccess 为 0 表示图片已上传（picture 为网络地址），否则 picture 为本地路径。
 */
public class BlogBaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String picture;
    private String video_url;
    /**
     * An int defaults to 0, so a new entity reads as uploaded until setIsUploadSuccess is called
     * with another value.
     */
    private int isUploadSuccess;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getIsUploadSuccess() {
        return isUploadSuccess;
    }

    public void setIsUploadSuccess(int isUploadSuccess) {
        this.isUploadSuccess = isUploadSuccess;
    }
}
