/*
 * Holds two numeric codes received as strings and turns them into video encoder settings for two
 * SDKs, the NERtc encode config and the Agora VideoEncoderConfiguration. The field named
 * frame_rate is parsed as a resolution index from 1 to 16 and bit_rate as a frame-rate index from
 * 1 to 6; getDeimensions/setDimensions read and write frame_rate, and getFrameRate/setFrameRate
 * read and write bit_rate. Each converter parses its string, maps the index through a fixed
 * if-chain, and falls back to a default when the string is not a number or the index is out of
 * range. It then logs the chosen value and returns it.
 */
package com.rensavio.im.data.avc;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;

import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE;

import java.io.Serializable;

/**
 * 视频配置实体
 */
public class VideoConfigData implements Serializable {
    private static final long serialVersionUID = 1494408498254002934L;
    public static final String TAG = "VideoConfigData";
    /**
     * Parsed as the resolution index by both dimension converters.
     */
    private String frame_rate;
    /**
     * Parsed as the frame-rate index by both frame-rate converters.
     */
    private String bit_rate;

    public VideoConfigData(String frame_rate, String bit_rate) {
        this.frame_rate = frame_rate;
        this.bit_rate = bit_rate;
    }

    /**
     * 转换成云信帧率
     */
    public NERtcEncodeConfig.NERtcVideoFrameRate convert2YXFrameRate() {
        // Index 5 (24 fps) is kept when bit_rate is null or not an integer, because parseInt then
        // throws and the empty catch leaves this value.
        int tmp = 5;
        try {
            tmp = Integer.parseInt(bit_rate);
        } catch (Exception e) {
        }
        NERtcEncodeConfig.NERtcVideoFrameRate frameRate = null;
        // Index 1 gives the SDK's default rate here, while the Agora converter maps 1 to FPS_1;
        // for example bit_rate "3" gives FPS_10.
        if (tmp == 1) {
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
        } else if (tmp == 2) {
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_7;
        } else if (tmp == 3) {
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_10;
        } else if (tmp == 4) {
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
        } else if (tmp == 5) {
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
        } else if (tmp == 6) {
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
        }
        // A parsed number outside 1 to 6, such as "0" or "9", leaves frameRate null and falls back
        // to FPS_24, the same result as an unparseable string.
        if (null == frameRate) {
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
        }
        Logger2.log(TAG, "视频参数-frame_rate:" + frameRate.getValue());
        return frameRate;
    }

    /**
     * 转换成云信视频质量
     */
    public VideoDimensions convert2YXVideoDimensions() {
        // A null or unparseable frame_rate keeps index 16, which maps to 1280x720 below.
        int dim = 16;
        try {
            dim = Integer.parseInt(frame_rate);
        } catch (Exception e) {
        }
        VideoDimensions videoDimensions = null;
        // Sizes rise with the index, from 1 = 120x120 up to 16 = 1280x720; for example frame_rate
        // "11" gives 640x360.
        if (dim == 1) {
            videoDimensions = VideoDimensions.VD_120x120;
        } else if (dim == 2) {
            videoDimensions = VideoDimensions.VD_160x120;
        } else if (dim == 3) {
            videoDimensions = VideoDimensions.VD_180x180;
        } else if (dim == 4) {
            videoDimensions = VideoDimensions.VD_240x180;
        } else if (dim == 5) {
            videoDimensions = VideoDimensions.VD_320x180;
        } else if (dim == 6) {
            videoDimensions = VideoDimensions.VD_240x240;
        } else if (dim == 7) {
            videoDimensions = VideoDimensions.VD_320x240;
        } else if (dim == 8) {
            videoDimensions = VideoDimensions.VD_424x240;
        } else if (dim == 9) {
            videoDimensions = VideoDimensions.VD_360x360;
        } else if (dim == 10) {
            videoDimensions = VideoDimensions.VD_480x360;
        } else if (dim == 11) {
            videoDimensions = VideoDimensions.VD_640x360;
        } else if (dim == 12) {
            videoDimensions = VideoDimensions.VD_480x480;
        } else if (dim == 13) {
            videoDimensions = VideoDimensions.VD_640x480;
        } else if (dim == 14) {
            videoDimensions = VideoDimensions.VD_840x480;
        } else if (dim == 15) {
            videoDimensions = VideoDimensions.VD_960x720;
        } else if (dim == 16) {
            videoDimensions = VideoDimensions.VD_1280x720;
        }
        // A parsed number outside 1 to 16, such as "0" or "17", gets whatever size the no-arg
        // VideoDimensions constructor gives, not the 1280x720 used when parsing fails.
        if (null == videoDimensions) {
            videoDimensions = new VideoDimensions();
        }
        Logger2.log(TAG, "视频参数-width:" + videoDimensions.width + ",height:" + videoDimensions.height);
        return videoDimensions;
    }

    /**
     * Agora counterpart of convert2YXFrameRate that reads the same bit_rate index, but falls back
     * to index 4, FPS_15, for both unparseable and out-of-range input. For example "5" yields
     * FPS_24 in both converters, while "9" yields FPS_15 here and FPS_24 there.
     */
    public VideoEncoderConfiguration.FRAME_RATE conver2FrameRate() {
        int tmp = 4;
        try {
            tmp = Integer.parseInt(bit_rate);
        } catch (Exception e) {
        }
        VideoEncoderConfiguration.FRAME_RATE frameRate = null;
        if (tmp == 1) {
            frameRate = FRAME_RATE.FRAME_RATE_FPS_1;
        } else if (tmp == 2) {
            frameRate = FRAME_RATE.FRAME_RATE_FPS_7;
        } else if (tmp == 3) {
            frameRate = FRAME_RATE.FRAME_RATE_FPS_10;
        } else if (tmp == 4) {
            frameRate = FRAME_RATE.FRAME_RATE_FPS_15;
        } else if (tmp == 5) {
            frameRate = FRAME_RATE.FRAME_RATE_FPS_24;
        } else if (tmp == 6) {
            frameRate = FRAME_RATE.FRAME_RATE_FPS_30;
        }
        if (null == frameRate) {
            frameRate = FRAME_RATE.FRAME_RATE_FPS_15;
        }
        Logger2.log(TAG, "视频参数-frame_rate:" + frameRate.getValue());
        return frameRate;
    }

    /**
     * Agora counterpart of convert2YXVideoDimensions with the same 1 to 16 table and the same
     * parse default of 16; out-of-range numbers get a no-arg
     * VideoEncoderConfiguration.VideoDimensions.
     */
    public VideoEncoderConfiguration.VideoDimensions conver2VideoDimensions() {
        int dim = 16;
        try {
            dim = Integer.parseInt(frame_rate);
        } catch (Exception e) {
        }
        VideoEncoderConfiguration.VideoDimensions videoDimensions = null;
        if (dim == 1) {
            videoDimensions = VideoEncoderConfiguration.VD_120x120;
        } else if (dim == 2) {
            videoDimensions = VideoEncoderConfiguration.VD_160x120;
        } else if (dim == 3) {
            videoDimensions = VideoEncoderConfiguration.VD_180x180;
        } else if (dim == 4) {
            videoDimensions = VideoEncoderConfiguration.VD_240x180;
        } else if (dim == 5) {
            videoDimensions = VideoEncoderConfiguration.VD_320x180;
        } else if (dim == 6) {
            videoDimensions = VideoEncoderConfiguration.VD_240x240;
        } else if (dim == 7) {
            videoDimensions = VideoEncoderConfiguration.VD_320x240;
        } else if (dim == 8) {
            videoDimensions = VideoEncoderConfiguration.VD_424x240;
        } else if (dim == 9) {
            videoDimensions = VideoEncoderConfiguration.VD_360x360;
        } else if (dim == 10) {
            videoDimensions = VideoEncoderConfiguration.VD_480x360;
        } else if (dim == 11) {
            videoDimensions = VideoEncoderConfiguration.VD_640x360;
        } else if (dim == 12) {
            videoDimensions = VideoEncoderConfiguration.VD_480x480;
        } else if (dim == 13) {
            videoDimensions = VideoEncoderConfiguration.VD_640x480;
        } else if (dim == 14) {
            videoDimensions = VideoEncoderConfiguration.VD_840x480;
        } else if (dim == 15) {
            videoDimensions = VideoEncoderConfiguration.VD_960x720;
        } else if (dim == 16) {
            videoDimensions = VideoEncoderConfiguration.VD_1280x720;
        }
        if (null == videoDimensions) {
            videoDimensions = new VideoEncoderConfiguration.VideoDimensions();
        }
        Logger2.log(TAG, "视频参数-width:" + videoDimensions.width + ",height:" + videoDimensions.height);
        return videoDimensions;
    }

    /**
     * Returns the raw resolution-index string from frame_rate; it is parsed only when a converter
     * runs.
     */
    public String getDeimensions() {
        return frame_rate;
    }

    /**
     * Returns the raw frame-rate index string from bit_rate, unparsed.
     */
    public String getFrameRate() {
        return bit_rate;
    }

    public void setDimensions(String frame_rate) {
        this.frame_rate = frame_rate;
    }

    public void setFrameRate(String bit_rate) {
        this.bit_rate = bit_rate;
    }
}
