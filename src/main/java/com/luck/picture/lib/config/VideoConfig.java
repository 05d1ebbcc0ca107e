/*
 * Holds video-selection settings that travel between screens as a Serializable value: two message
 * strings, a minimum/maximum duration pair for camera recording and another pair for gallery
 * picks. All fields are read and written through plain getters and setters. The constructors only
 * seed the duration pairs and leave both strings null.
 */
package com.luck.picture.lib.config;

import java.io.Serializable;

public class VideoConfig implements Serializable {
    /**
     * Fixed so that serialized instances stay readable while the field set is unchanged; changing
     * it makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 7459142653691785898L;
    private String support_video;

    public String getTime_video() {
        return time_video;
    }

    public String getSupport_video() {
        return support_video;
    }

    public void setTime_video(String time_video) {
        this.time_video = time_video;
    }

    public void setSupport_video(String support_video) {
        this.support_video = support_video;
    }

    private String time_video;
    /**
     * 拍照录视频Mix
     */
    private int durationCameraMin, durationCameraMax;

    public int getDurationCameraMin() {
        return durationCameraMin;
    }

    public void setDurationCameraMin(int durationCameraMin) {
        this.durationCameraMin = durationCameraMin;
    }

    public int getDurationCameraMax() {
        return durationCameraMax;
    }

    public void setDurationCameraMax(int durationCameraMax) {
        this.durationCameraMax = durationCameraMax;
    }

    /**
     * 相册Min
     */
    private int durationMin, durationMax;

    public int getDurationMax() {
        return durationMax;
    }

    public void setDurationMax(int durationMax) {
        this.durationMax = durationMax;
    }

    public int getDurationMin() {
        return durationMin;
    }

    public void setDurationMin(int durationMin) {
        this.durationMin = durationMin;
    }


    /**
     * Sets only the gallery pair, so the camera minimum and maximum stay at 0.
     */
    public VideoConfig(int durationMix, int durationMax) {
        this.durationMin = durationMix;
        this.durationMax = durationMax;
    }

    /**
     * Arguments take the gallery pair first and the camera pair second, the reverse of the order
     * of the assignments below.
     */
    public VideoConfig(int durationMix, int durationMax, int durationCameraMix, int durationCameraMax) {
        this.durationCameraMin = durationCameraMix;
        this.durationCameraMax = durationCameraMax;
        this.durationMin = durationMix;
        this.durationMax = durationMax;
    }
}
