package com.obdario.live.sdk.entity;

public interface SizeListener {

    /**
     * 预览分辨率变化
     *
     * @param width  宽
     * @param height 高
     */
    void onPreviewSizeChanged(int width, int height);

    /**
     * 编码分辨率发生变化
     *
     * @param width  宽
     * @param height 高
     */
    void onEncodeSizeChanged(int width, int height);
}
