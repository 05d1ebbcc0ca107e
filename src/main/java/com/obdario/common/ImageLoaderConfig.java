/*
 * Sets up the Universal Image Loader singleton at startup and exposes small helpers around it.
 * init builds default display options and a loader configuration and hands them to ImageLoader,
 * then restores a saved question-answer map from preferences. displayImage and getDiskCache go
 * through ImageLoader.getInstance(), so init has to run first.
 */
package com.obdario.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.constants.UserConstants;
import com.obdario.control.init.AppHolder;
import com.obdario.control.init.PrefsStore;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;

public class ImageLoaderConfig {

    public static ImageLoader imageLoader;
    /**
     * Shared Gson with HTML escaping turned off; the JsonUtils subclass below adds nothing and
     * only makes the inherited helpers reachable under this class's name.
     */
    public static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** JsonUtils (Gson toJson / fromJson) as reached through this class. */
    public static class JsonUtils extends com.obdario.common.JsonUtils {
    }

    public static void init(Context context){
        initImageLoader(context);
    }

    /**
     * 初始化图片处理
     *
     * @param context
     */
    private static void initImageLoader(Context context) {
        // Defaults for every load that passes no options: memory and disk caching, exact scaling,
        // and RGB_565 at 2 bytes per pixel instead of 4. One placeholder covers loading, empty and
        // failed URLs, and corners are rounded by a dimension resource.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .showImageOnLoading(R.drawable.ms_common_def_header_square).showImageForEmptyUri(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .displayer(new RoundedBitmapDisplayer(context.getResources().getDimensionPixelSize(R.dimen.list_head_image_view_corner_radius)))
                .build();

        // Loader threads get NORM_PRIORITY - 2, which is 5 - 2 = 3, below normal priority; disk
        // cache files are named by the MD5 hash of the image URI.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // Debug logging is turned on only when AppHolder.isFirstRun is set.
        if (AppHolder.isFirstRun) {
            config.writeDebugLogs();
        }
        ImageLoaderConfiguration configuration = config.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);

        // 恢复本地保存的问答状态
        HashMap<String, Boolean> map = new Gson().fromJson(PrefsStore.getString("questionAnswer", ""),
                new TypeToken<HashMap<String, Boolean>>() {}.getType());
        // Gson returns null for the empty default string, so the assignment is skipped and
        // UserConstants keeps its prior value.
        if (map != null) {
            UserConstants.questionAsAnswer = map;
        }
    }


    /** 用 ImageLoader 显示网络图片 */
    public static void displayImage(String url, android.widget.ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /** ImageLoader 的磁盘缓存（按图片地址取已下载的文件） */
    public static DiskCache getDiskCache() {
        return ImageLoader.getInstance().getDiskCache();
    }
}
