/*
 * Prefix prepended to gift-related keys such as GiftSwitchKeys.GIFT_SRC_SWITCH_KEY.
 */
package com.obdario.gift.constant;

public class GiftPrefs {
    /**礼物统一前缀*/
    public static final String PREFIX = "gift_";
}
