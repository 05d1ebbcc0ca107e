/*
 * Immutable audio encoder settings; toFormat turns them into the MediaFormat that
 * MediaCodec.configure takes.
 */
package com.obdario.live.streaming.view.record;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * 录屏音频编码参数
 */
public class AudioEncoderConfig {
    public final String codecName;
    public final String mimeType;
    public final int bitRate;
    public final int sampleRate;
    public final int channelCount;
    public final int profile;

    public AudioEncoderConfig(String codecName, String mimeType, int bitRate, int sampleRate, int channelCount, int profile) {
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.profile = profile;
    }

    MediaFormat toFormat() {
        MediaFormat format = MediaFormat.createAudioFormat(mimeType, sampleRate, channelCount);
        // A profile of 1 is mapped to AAC LC, and any other value is passed on as the raw profile
        // constant. For example, 1 becomes AACObjectLC, which is 2, and 5 stays 5.
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, profile == 1 ? MediaCodecInfo.CodecProfileLevel.AACObjectLC : profile);
        // bitRate is in bits per second, as KEY_BIT_RATE expects.
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        return format;
    }
}
