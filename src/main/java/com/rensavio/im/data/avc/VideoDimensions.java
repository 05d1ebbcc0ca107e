/*
 * Width and height pair for video encoding, with sixteen shared preset sizes ranging from 120x120
 * to 1280x720.
 */
package com.rensavio.im.data.avc;

import java.io.Serializable;

/**
 * 云信视频编码尺寸: VideoConfigData 把尺寸编号 1..16 换成其中一个常量。
 */
public class VideoDimensions implements Serializable {
    /**
     * Ordered by height and then by width, so the list runs from smallest to largest.
     */
    public static final VideoDimensions VD_120x120 = new VideoDimensions(120, 120);
    public static final VideoDimensions VD_160x120 = new VideoDimensions(160, 120);
    public static final VideoDimensions VD_180x180 = new VideoDimensions(180, 180);
    public static final VideoDimensions VD_240x180 = new VideoDimensions(240, 180);
    public static final VideoDimensions VD_320x180 = new VideoDimensions(320, 180);
    public static final VideoDimensions VD_240x240 = new VideoDimensions(240, 240);
    public static final VideoDimensions VD_320x240 = new VideoDimensions(320, 240);
    public static final VideoDimensions VD_424x240 = new VideoDimensions(424, 240);
    public static final VideoDimensions VD_360x360 = new VideoDimensions(360, 360);
    public static final VideoDimensions VD_480x360 = new VideoDimensions(480, 360);
    public static final VideoDimensions VD_640x360 = new VideoDimensions(640, 360);
    public static final VideoDimensions VD_480x480 = new VideoDimensions(480, 480);
    public static final VideoDimensions VD_640x480 = new VideoDimensions(640, 480);
    public static final VideoDimensions VD_840x480 = new VideoDimensions(840, 480);
    public static final VideoDimensions VD_960x720 = new VideoDimensions(960, 720);
    public static final VideoDimensions VD_1280x720 = new VideoDimensions(1280, 720);
    /**
     * Public and mutable, so changing a field of a shared preset changes it for every user of that
     * preset.
     */
    public int width;
    public int height;

    /**
     * Leaves both sides at 0.
     */
    public VideoDimensions() {
    }

    public VideoDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
