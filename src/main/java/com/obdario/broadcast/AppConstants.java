/*
 * Holds app-wide constants: platform app ids, a mutable channel string and shared Universal Image
 * Loader display options built once when the class loads. Most options come from the private base
 * builder, which turns on memory and disk caching with a chosen bitmap config; rounded adds a
 * corner radius converted from dp to pixels. Many public names point at the same options object,
 * so changing one builder call changes every name that shares it.
 */
package com.obdario.broadcast;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 应用级常量：第三方平台 appid、渠道号，以及 ImageLoader 的公共显示配置。
 */
public class AppConstants {

    /** 微信 appid（分享未指定 appid 时使用） */
    public static final String DEFAULT_USER_TYPE = "wx0000000000000000";
    /**
     * These three names hold the same string reference as DEFAULT_USER_TYPE.
     */
    public static final String WX_APP_ID = DEFAULT_USER_TYPE;
    public static final String WEIXIN_APP_ID = DEFAULT_USER_TYPE;
    public static final String DEFAULT_WX_APP_ID = DEFAULT_USER_TYPE;
    /** QQ appid */
    public static final String QQ_APP_ID = "0";

    /** 渠道号，写入 UA 和诊断信息 */
    public static String sortMode = "";

    /** 内存和磁盘缓存、RGB_565 */
    public static final DisplayImageOptions RGB565_OPTIONS = base(Bitmap.Config.RGB_565).build();
    public static final DisplayImageOptions BITMAP_OPTIONS_RGB565 = RGB565_OPTIONS;
    public static final DisplayImageOptions IMAGE_OPTIONS = RGB565_OPTIONS;
    /**
     * EXACTLY has the loader scale the decoded image to the target view size; the two names below
     * share this object.
     */
    public static final DisplayImageOptions VIDEO_THUMB_OPTIONS = base(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY).build();
    public static final DisplayImageOptions PREVIEW_BACKGROUND_OPTIONS = VIDEO_THUMB_OPTIONS;
    public static final DisplayImageOptions AVATAR_OPTIONS_DEFAULT = VIDEO_THUMB_OPTIONS;
    public static final DisplayImageOptions AVATAR_PLACEHOLDER_OPTIONS = RGB565_OPTIONS;
    public static final DisplayImageOptions FAMILY_LEVEL_OPTIONS = RGB565_OPTIONS;
    /** 本地图片只做内存缓存 */
    public static final DisplayImageOptions LOCAL_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).considerExifParams(true).build();
    /** 需要透明通道时使用 */
    public static final DisplayImageOptions BITMAP_OPTIONS_ARGB8888 = base(Bitmap.Config.ARGB_8888).build();

    /** 圆形头像 */
    public static final DisplayImageOptions ROUNDED_CIRCLE_OPTIONS = base(Bitmap.Config.RGB_565)
            .displayer(new CircleBitmapDisplayer()).build();
    /**
     * Both names share the circle-cropping options object above.
     */
    public static final DisplayImageOptions ROUND_AVATAR_OPTIONS = ROUNDED_CIRCLE_OPTIONS;
    public static final DisplayImageOptions AVATAR_OPTIONS_CIRCLE = ROUNDED_CIRCLE_OPTIONS;

    /** 圆角（dp） */
    public static final DisplayImageOptions ROUNDED_4DP_OPTIONS = rounded(4);
    public static final DisplayImageOptions ROUNDED_5_OPTIONS = rounded(5);
    public static final DisplayImageOptions ROUNDED_7_OPTIONS = rounded(7);
    public static final DisplayImageOptions ROUNDED_10_OPTIONS = rounded(10);
    /** 圆角，url 为空时保持空白 */
    public static final DisplayImageOptions ROUNDED_SQUARE_EMPTY_URI_OPTIONS = ROUNDED_5_OPTIONS;

    /**
     * Memory and disk caching are on for every option built here, which LOCAL_IMAGE_OPTIONS avoids
     * by using its own builder.
     */
    private static DisplayImageOptions.Builder base(Bitmap.Config config) {
        return new DisplayImageOptions.Builder().bitmapConfig(config).cacheInMemory(true).cacheOnDisk(true);
    }

    private static DisplayImageOptions rounded(int dp) {
        // Rounds dp to the nearest pixel with the system display density, evaluated at class load.
        // For example, 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, which is cast to 14 px.
        int px = (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        return base(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(px)).build();
    }
}
