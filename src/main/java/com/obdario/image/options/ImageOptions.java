package com.obdario.image.options;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obdario.broadcast.AppConstants;

/**
 * 图片加载参数（资料卡等处使用的名字），取自 AppConstants。
 */
public class ImageOptions {

    /** RGB_565 解码，省内存 */
    public static final DisplayImageOptions RGB565_OPTIONS = AppConstants.RGB565_OPTIONS;
}
