/*
 * Names preference keys shared across the app; the fields are public static but not final, so any
 * code can reassign them at runtime.
 */
package com.rensavio.obdario.commonlibrary.core;

/**
 * 存储偏好常量key
 *
 */
public class PrefKeys {

    /**
     * 共用key前缀
     */
    public static String COMMON_KEY = "common_key";

    /**
     * 表情面板key
     */
    public static String EMOJI_PANEL = "emoji_panel";

    /**
     * 推荐表情面板key
     */
    public static String RECOMMEND_EMOJI_PANEL = "recommend_emoji_panel";

    /**
     * The marriage key below is this prefix followed by "marriage".
     */
    public static String STORY_PAGE_TO_PREFIX = "story_page_to_";

    public static String STORY_PAGE_TO_MARRIAGE = "story_page_to_marriage";
}
