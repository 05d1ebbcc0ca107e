/*
 * Holds three ad-related string key constants; nothing in this file reads or writes them.
 */
package com.obdario.ad.constant;

public final class AdConstants {
    public static final String KEY_AD_ID_SCENE_PREFIX   = "ad_KEY_AD_ID_SCENE_";
    public static final String KEY_AD_PANGOLIN_TYPE   = "ad_KEY_AD_PANGOLIN_TYPE";
    public static final String KEY_AD_PANGOLIN_INIT   = "ad_KEY_AD_PANGOLIN_INIT";
}
