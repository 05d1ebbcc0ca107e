// Stand-in for the NetEase NERTC (Lava) RTC engine, which cannot be had here: only the members the app calls.
package com.netease.lava.nertc.sdk.video;

public class NERtcEncodeConfig {

    public enum NERtcDegradationPreference {
        DEGRADATION_DEFAULT
    }

    public enum NERtcVideoFrameRate {
        FRAME_RATE_FPS_DEFAULT(0), FRAME_RATE_FPS_7(7), FRAME_RATE_FPS_10(10), FRAME_RATE_FPS_15(15),
        FRAME_RATE_FPS_24(24), FRAME_RATE_FPS_30(30);

        private final int value;

        NERtcVideoFrameRate(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
