// Stand-in for the Agora RTC engine, which cannot be had here: only the members the app calls.
package io.agora.rtc.video;

public class VideoEncoderConfiguration {
    public enum DEGRADATION_PREFERENCE { MAINTAIN_QUALITY, MAINTAIN_FRAMERATE, MAINTAIN_BALANCED }
    public enum ORIENTATION_MODE { ORIENTATION_MODE_ADAPTIVE, ORIENTATION_MODE_FIXED_LANDSCAPE, ORIENTATION_MODE_FIXED_PORTRAIT }
    /**
     * Each VD_ field stays null here, while Agora's are VideoDimensions with the named width and
     * height; reading their width throws NullPointerException.
     */
    public static io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions VD_120x120;
    public static io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions VD_1280x720;
    public static io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions VD_160x120;
    public static io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions VD_180x180;
    public static io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions VD_240x180;
    public static io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions VD_240x240;
    public static io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions VD_320x180;
    public static io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions VD_320x240;
    public static io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions VD_360x360;
    public static io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions VD_424x240;
    public static io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions VD_480x360;
    public static io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions VD_480x480;
    public static io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions VD_640x360;
    public static io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions VD_640x480;
    public static io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions VD_840x480;
    public static io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions VD_960x720;
    public java.lang.Object bitrate;
    public java.lang.Object degradationPrefer;
    public java.lang.Object dimensions;
    public java.lang.Object frameRate;
    public java.lang.Object mirrorMode;
    public java.lang.Object orientationMode;
    public static class FRAME_RATE {
        public static final io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE FRAME_RATE_FPS_1 = new io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE();
        public static final io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE FRAME_RATE_FPS_10 = new io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE();
        public static final io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE FRAME_RATE_FPS_15 = new io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE();
        public static final io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE FRAME_RATE_FPS_24 = new io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE();
        public static final io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE FRAME_RATE_FPS_30 = new io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE();
        public static final io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE FRAME_RATE_FPS_7 = new io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE();
        /**
         * Gives one value for every rate, unlike Agora's FRAME_RATE enum, whose getValue returns
         * the frames per second as an int.
         */
        public java.lang.String getValue() { return ""; }
    }
    public static class VideoDimensions {
        public int height;
        public int width;
    }
}
