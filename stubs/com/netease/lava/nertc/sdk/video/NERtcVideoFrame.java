// Stand-in for the NetEase NERTC (Lava) RTC engine, which cannot be had here: only the members the app calls.
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoFrame {
    public Format format;
    public int height;
    public int textureId;
    public int width;
    public enum Format {
        TEXTURE_OES, TEXTURE_RGB
    }
}
