package com.zj.zjsdkplug.internal.constants;

/**
 * 广告的的显示类型。
 *
 */
public @interface ShowType {
    /**
     * 全屏（插屏/开屏/激励）
     */
    int SHOW_FULLSCREEN = 1;

    /**
     * 嵌入（信息流）
     */
    int SHOW_EMBED = 2;

    /**
     * 弹窗（插屏）
     */
    int SHOW_POPUP = 3;

    /**
     * Banner
     */
    int SHOW_BANNER = 4;
}
