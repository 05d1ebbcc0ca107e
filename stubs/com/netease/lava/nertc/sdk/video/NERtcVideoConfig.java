// Stand-in for the NetEase NERTC (Lava) RTC engine, which cannot be had here: only the members the app calls.
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoConfig {
    public enum NERtcVideoOutputOrientationMode {
        VIDEO_OUTPUT_ORIENTATION_MODE_ADAPTATIVE, VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_LANDSCAPE, VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_PORTRAIT
    }
    public java.lang.Object bitrate;
    public java.lang.Object degradationPrefer;
    public java.lang.Object frameRate;
    public java.lang.Object height;
    public java.lang.Object orientationMode;
    public java.lang.Object width;
}
