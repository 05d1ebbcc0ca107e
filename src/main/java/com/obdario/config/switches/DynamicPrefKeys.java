/*
 * Preference key names for drag tips, per-blog positions, discover banner and wall display, and
 * first notice deletion, each built on the module's dynamic_ prefix.
 */
package com.obdario.config.switches;

public class DynamicPrefKeys {

    /**
     * 拖动提醒
     */
    public final static String keyTipsDrag = DynamicConstants.prefix + "KEY_DYNAMIC_TIPS_DRAGE";
    public final static String keyPosition = DynamicConstants.prefix + "KEY_DYNAMIC_POSITION";

    public static final String keyShowAdBanner = DynamicConstants.prefix + "KEY_DISCOVER_SHOW_AD_BANNER";

    public static final String keyShowTvWall = DynamicConstants.prefix + "KEY_DISCOVER_SHOW_TV_WALL";

    public final static String keyFirstDeleteNotice = DynamicConstants.prefix + "KEY_FIRST_DELETE_NOTICE";

}
