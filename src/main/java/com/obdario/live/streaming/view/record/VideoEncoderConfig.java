/*
 * Holds one set of screen-recording encoder settings in immutable public fields. toFormat turns
 * them into a MediaFormat for an encoder fed from a Surface, setting only the listed keys and
 * adding profile and level only when both are known.
 */
package com.obdario.live.streaming.view.record;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * 录屏视频编码参数
 */
public class VideoEncoderConfig {
    public final int width;
    public final int height;
    public final int bitrate;
    public final int framerate;
    public final int iframeInterval;
    public final String codecName;
    public final String mimeType;
    public final MediaCodecInfo.CodecProfileLevel codecProfileLevel;

    public VideoEncoderConfig(int width, int height, int bitrate, int framerate, int iframeInterval,
                              String codecName, String mimeType, MediaCodecInfo.CodecProfileLevel codecProfileLevel) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.framerate = framerate;
        this.iframeInterval = iframeInterval;
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.codecProfileLevel = codecProfileLevel;
    }

    /** 以 Surface 为输入的编码格式 */
    MediaFormat toFormat() {
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
        // COLOR_FormatSurface tells the codec that frames arrive through an input Surface rather
        // than through byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iframeInterval);
        // Profile and level are set together or not at all: a null holder, or a zero in either
        // value, leaves both keys out, e.g. profile 8 with level 0 sets neither.
        if (codecProfileLevel != null && codecProfileLevel.profile != 0 && codecProfileLevel.level != 0) {
            format.setInteger(MediaFormat.KEY_PROFILE, codecProfileLevel.profile);
            format.setInteger("level", codecProfileLevel.level);
        }
        return format;
    }
}
