package com.obdario.dynamic.entity;

import android.widget.FrameLayout;

import java.io.Serializable;

/**
 * Links an on-screen FrameLayout to a list position, a video URL and a vertical offset y. The
 * offset defaults to 0, while position and videoUrl start as null until set.
 */
public class DynamciBean implements Serializable {

    private FrameLayout view;
    /**
     * Because the field is boxed, it is null until set, and unboxing an unset position into an int
     * throws a NullPointerException.
     */
    private Integer position;
    private String videoUrl;
    private int y;

    public Integer getPosition() {
        return position;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public FrameLayout getView() {
        return view;
    }

    public int getY() {
        return y;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setView(FrameLayout view) {
        this.view = view;
    }

    public void setY(int y) {
        this.y = y;
    }
}
