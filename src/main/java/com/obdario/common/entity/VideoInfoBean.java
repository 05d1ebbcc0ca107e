/*
 * Serializable holder for a video's height, width and rotation as plain ints, each read and
 * written through a getter and setter; nothing is checked, so any value, including zero or
 * negative, is stored as given.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class VideoInfoBean implements Serializable {

    private int videoHeight;
    private int videoRotation;
    private int videoWidth;

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoRotation() {
        return videoRotation;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
