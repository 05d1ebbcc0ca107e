/*
 * Holds the metadata of one video item as strings, plus a float for its progress. It is
 * Serializable, but with no declared serialVersionUID, so Java derives one from the class
 * structure. Accessors store and return fields directly, with no checks.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class VideoInfoBean implements Serializable {
    //视频地址
    private String video_url;
    //视频宽度
    private String video_width;
    //视频高度
    private String video_height;
    //视频时长
    private String video_time;
    //是否阅后即焚
    private String is_burn;
    //视频封面
    private String video_cover_url;
    //上传进度
    private float progress;

    /**
     * Kept as text; callers compare its value themselves.
     */
    public String getIs_burn() {
        return is_burn;
    }

    public void setIs_burn(String is_burn) {
        this.is_burn = is_burn;
    }

    /**
     * A float that reads 0.0f until set; nothing here limits its range.
     */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getVideo_cover_url() {
        return video_cover_url;
    }

    public void setVideo_cover_url(String video_cover_url) {
        this.video_cover_url = video_cover_url;
    }

    public String getVideo_height() {
        return video_height;
    }

    public void setVideo_height(String video_height) {
        this.video_height = video_height;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_width() {
        return video_width;
    }

    public void setVideo_width(String video_width) {
        this.video_width = video_width;
    }
}
