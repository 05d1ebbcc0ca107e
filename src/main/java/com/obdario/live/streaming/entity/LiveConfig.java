/*
 * Serializable bag of live-broadcast settings. It holds beauty values, a base video size, frame
 * rate and bitrate, RTC frame rate, ratio and bitrate bounds, the PK position and the mic window
 * size. It also holds separate size, frame rate and bitrate sets for the zego_ and agora_
 * prefixes. It has no logic, and values go in and out through plain getters and setters. The base
 * width and height, rtc_video, pk_position and the mic window size are ints; every other value,
 * including the prefixed sizes and all rates, is a String that the reader must parse.
 */
package com.obdario.live.streaming.entity;

import java.io.Serializable;

/**
 * 直播设置的基本信息
 */

public class LiveConfig implements Serializable{

    /**
     * Beauty values as strings with the same names as in BeautyConfig, but held independently of
     * it.
     */
    private String beautifymode;
    private String beautify;
    private String whiten;
    private String redden;
    /**
     * Base video size as ints; both read 0 if never set, so 0 cannot be told apart from an absent
     * value.
     */
    private int    videosize_w;
    private int    videosize_h;
    /**
     * Base frame rate and bitrate are strings, left for the reader to parse.
     */
    private String fps;
    private String bitrate;
    /**
     * RTC frame rate is a string, while rtc_video below is the only int in this group.
     */
    private String rtc_fps;
    private int rtc_video;
    /**
     * Ratio is kept as a string in whatever format the source sent.
     */
    private String rtc_ratio;
    /**
     * Minimum and maximum bitrate arrive as separate strings; nothing here checks that the minimum
     * is not above the maximum.
     */
    private String rtc_bitrate_min;
    private String rtc_bitrate_max;

    /**
     * PK position as an int; this class gives no meaning to its values.
     */
    private int pk_position;
    /**
     * The explicit 0 matches the default an int field gets anyway, so a mic window width or height
     * of 0 also stands for "not provided".
     */
    private int micwindow_height = 0;
    private int micwindow_width = 0;
    /**
     * Size, frame rate and bitrate for the zego_ prefix, all strings, parallel to the base values
     * above.
     */
    private String zego_videosize_w;
    private String zego_videosize_h;
    private String zego_fps;
    private String zego_bitrate;

    /**
     * The same four values for the agora_ prefix, also strings.
     */
    private String agora_videosize_w;
    private String agora_videosize_h;
    private String agora_fps;
    private String agora_bitrate;

    public String getAgora_bitrate() {
        return agora_bitrate;
    }

    public String getAgora_fps() {
        return agora_fps;
    }

    public String getAgora_videosize_h() {
        return agora_videosize_h;
    }

    public String getAgora_videosize_w() {
        return agora_videosize_w;
    }

    public String getBeautify() {
        return beautify;
    }

    public String getBeautifymode() {
        return beautifymode;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getFps() {
        return fps;
    }

    public int getMicwindow_height() {
        return micwindow_height;
    }

    public int getMicwindow_width() {
        return micwindow_width;
    }

    public int getPk_position() {
        return pk_position;
    }

    public String getRedden() {
        return redden;
    }

    public String getRtc_bitrate_max() {
        return rtc_bitrate_max;
    }

    public String getRtc_bitrate_min() {
        return rtc_bitrate_min;
    }

    public String getRtc_fps() {
        return rtc_fps;
    }

    public String getRtc_ratio() {
        return rtc_ratio;
    }

    public int getRtc_video() {
        return rtc_video;
    }

    public int getVideosize_h() {
        return videosize_h;
    }

    public int getVideosize_w() {
        return videosize_w;
    }

    public String getWhiten() {
        return whiten;
    }

    public String getZego_bitrate() {
        return zego_bitrate;
    }

    public String getZego_fps() {
        return zego_fps;
    }

    public String getZego_videosize_h() {
        return zego_videosize_h;
    }

    public String getZego_videosize_w() {
        return zego_videosize_w;
    }

    public void setAgora_bitrate(String agora_bitrate) {
        this.agora_bitrate = agora_bitrate;
    }

    public void setAgora_fps(String agora_fps) {
        this.agora_fps = agora_fps;
    }

    public void setAgora_videosize_h(String agora_videosize_h) {
        this.agora_videosize_h = agora_videosize_h;
    }

    public void setAgora_videosize_w(String agora_videosize_w) {
        this.agora_videosize_w = agora_videosize_w;
    }

    public void setBeautify(String beautify) {
        this.beautify = beautify;
    }

    public void setBeautifymode(String beautifymode) {
        this.beautifymode = beautifymode;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public void setMicwindow_height(int micwindow_height) {
        this.micwindow_height = micwindow_height;
    }

    public void setMicwindow_width(int micwindow_width) {
        this.micwindow_width = micwindow_width;
    }

    public void setPk_position(int pk_position) {
        this.pk_position = pk_position;
    }

    public void setRedden(String redden) {
        this.redden = redden;
    }

    public void setRtc_bitrate_max(String rtc_bitrate_max) {
        this.rtc_bitrate_max = rtc_bitrate_max;
    }

    public void setRtc_bitrate_min(String rtc_bitrate_min) {
        this.rtc_bitrate_min = rtc_bitrate_min;
    }

    public void setRtc_fps(String rtc_fps) {
        this.rtc_fps = rtc_fps;
    }

    public void setRtc_ratio(String rtc_ratio) {
        this.rtc_ratio = rtc_ratio;
    }

    public void setRtc_video(int rtc_video) {
        this.rtc_video = rtc_video;
    }

    public void setVideosize_h(int videosize_h) {
        this.videosize_h = videosize_h;
    }

    public void setVideosize_w(int videosize_w) {
        this.videosize_w = videosize_w;
    }

    public void setWhiten(String whiten) {
        this.whiten = whiten;
    }

    public void setZego_bitrate(String zego_bitrate) {
        this.zego_bitrate = zego_bitrate;
    }

    public void setZego_fps(String zego_fps) {
        this.zego_fps = zego_fps;
    }

    public void setZego_videosize_h(String zego_videosize_h) {
        this.zego_videosize_h = zego_videosize_h;
    }

    public void setZego_videosize_w(String zego_videosize_w) {
        this.zego_videosize_w = zego_videosize_w;
    }

    @Override
    public String toString() {
        return "LiveConfig{" +
                "beautifymode='" + beautifymode + '\'' +
                ", beautify='" + beautify + '\'' +
                ", whiten='" + whiten + '\'' +
                ", redden='" + redden + '\'' +
                ", videosize_w=" + videosize_w +
                ", videosize_h=" + videosize_h +
                ", fps='" + fps + '\'' +
                ", bitrate='" + bitrate + '\'' +
                ", rtc_fps='" + rtc_fps + '\'' +
                ", rtc_video=" + rtc_video +
                ", rtc_ratio='" + rtc_ratio + '\'' +
                ", rtc_bitrate_min='" + rtc_bitrate_min + '\'' +
                ", rtc_bitrate_max='" + rtc_bitrate_max + '\'' +
                ", pk_position=" + pk_position +
                ", micwindow_height=" + micwindow_height +
                ", micwindow_width=" + micwindow_width +
                ", zego_videosize_w='" + zego_videosize_w + '\'' +
                ", zego_videosize_h='" + zego_videosize_h + '\'' +
                ", zego_fps='" + zego_fps + '\'' +
                ", zego_bitrate='" + zego_bitrate + '\'' +
                '}';
    }
}
