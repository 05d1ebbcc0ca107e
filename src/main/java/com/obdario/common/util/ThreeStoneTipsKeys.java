package com.obdario.common.util;

/**
 * 三石提示相关的存储 key。
 */
public class ThreeStoneTipsKeys {
    /** 提示对话框 key 前缀 */
    public static final String DIALOG_KEY_PREFIX = "KEY_THREE_STONE_TIPS_DIALOG_";
    /** 提示图片 key */
    public static final String IMAGE_KEY = "KEY_THREE_STONE_TIPS_IMAGE";
}
