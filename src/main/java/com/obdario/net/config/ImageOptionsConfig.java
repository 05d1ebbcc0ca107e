/*
 * Holds one shared DisplayImageOptions for level icons that caches in memory and on disk and sets
 * no placeholder images.
 */
package com.obdario.net.config;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载参数：等级图标（财富、魅力）走内存和磁盘缓存，不显示占位图。
 */
public class ImageOptionsConfig {

    public static final DisplayImageOptions GRADE_ICON_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();
}
