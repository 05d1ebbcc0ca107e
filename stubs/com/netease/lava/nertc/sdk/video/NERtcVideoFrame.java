// Stand-in for the NetEase NERTC (Lava) RTC engine, which cannot be had here: only the members the app calls.
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoFrame {
    public java.lang.Object format;
    public java.lang.Object height;
    public java.lang.Object textureId;
    public java.lang.Object width;
    public static class Format {
        public static final int TEXTURE_OES = 1;
        public static final int TEXTURE_RGB = 2;
    }
}
