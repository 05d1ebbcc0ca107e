/*
 * Holds a single quality, PLAY, whose getValue returns the definition string "OD".
 */
package com.rensavio.media.widget.videolist;

/**
 * 点播清晰度（阿里云点播的 definition 取值）。PLAY 为播放使用的原画清晰度。
 */
public enum VideoQuality {

    PLAY("OD");

    private final String value;

    VideoQuality(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
