package com.zj.zjsdkplug.internal.constants;

/**
 * 视频播放模式。
 *
 */
public @interface PlayMode {
    /**
     * 自动
     */
    int PLAY_AUTO = 1;

    /**
     * 手动
     */
    int PLAY_MANUAL = 2;

    /**
     * 静音
     */
    int PLAY_MUTED = 3;
}
