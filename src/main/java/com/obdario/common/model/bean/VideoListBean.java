/*
 * Pairs a video URL with a thumbnail string for one list item; both stay null until set.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class VideoListBean implements Serializable {
    private String thumb;
    private String video_url;

    public String getThumb() {
        return this.thumb;
    }

    public String getVideo_url() {
        return this.video_url;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
