/*
 * Key strings for the star wish feature. Each key is PREFIX plus a fixed suffix; for example,
 * NEW_COUNT_KEY becomes star_wish_STAR_WISH_NEW_COUNT.
 */
package com.obdario.starwish.constant;

public class StarWishConstants {
    /**
     * KEY前缀
     */
    public static final String PREFIX = "star_wish_";
    /**
     * 最新星愿数量key
     */
    public static final String NEW_COUNT_KEY = PREFIX + "STAR_WISH_NEW_COUNT";
    /**
     * 提示显示key
     */
    public static final String TIPS_SHOW_KEY = PREFIX + "STAR_WISH_TIPS_SHOW";
}
