package com.rensavio.obdario.commonlibrary.utils;

/**
 * Whether read receipts are handled (see AppConfigUtils.isMessageReadEnabled).
 */
public class ReadReceiptUtil {

    /**
     * Only forwards to AppConfigUtils; nothing is cached in this class.
     */
    public static boolean isEnabled() {
        return AppConfigUtils.isMessageReadEnabled();
    }
}
