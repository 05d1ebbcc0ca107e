/*
 * Reads the GIF face display settings from PrefsStore; both settings default to 1 when unset, and
 * getGifMode is an alias of getGifFaceMode.
 */
package com.obdario.control.settings;

import com.obdario.control.init.PrefsStore;

/**
 * 表情设置: GIF 表情是否动态播放、是否解码 GIF 首帧（0 关闭，默认开启）
 */
public class FaceSettings {

    public static final String KEY_GIF_FACE_MODE = "face_gif_mode";
    public static final String KEY_GIF_DECODE_LEVEL = "face_gif_decode_level";

    public static int getGifFaceMode() {
        return PrefsStore.getInt(KEY_GIF_FACE_MODE, 1);
    }

    public static int getGifMode() {
        return getGifFaceMode();
    }

    public static int getGifDecodeLevel() {
        return PrefsStore.getInt(KEY_GIF_DECODE_LEVEL, 1);
    }
}
