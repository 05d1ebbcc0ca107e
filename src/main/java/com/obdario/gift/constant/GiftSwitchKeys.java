/*
 * Preference key that GiftIds.isGiftSwitchOpen reads, formed by adding the shared gift prefix.
 */
package com.obdario.gift.constant;

/**
 * Description: 礼物开关Key类
 */
public class GiftSwitchKeys {

    public static final String GIFT_SRC_SWITCH_KEY = GiftPrefs.PREFIX + "KEY_GIFT_SRC_SWITCH";

}
