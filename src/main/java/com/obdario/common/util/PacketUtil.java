package com.obdario.common.util;

/**
 * 红包工具，同 {@link CommonUtils} 的红包方法。
 */
public class PacketUtil {

    /** 领取到红包（状态 "0"）时播放提示音。 */
    public static void handleZeroStatus(String status) {
        // Only status "0" (packet received) plays the sound.
        CommonUtils.handleZeroStatus(status);
    }
}
