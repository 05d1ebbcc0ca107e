/*
 * Configures the global Universal Image Loader singleton with memory and disk caching on by
 * default and a disk cache of unbounded size in a subfolder of the app cache directory.
 */
package com.rensavio.android.sdk.image;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Universal Image Loader 的初始化：内存 + 磁盘缓存，磁盘缓存放在应用缓存目录下的 dirName 文件夹。
 */
public class CacheSetup {

    public static void init(Context context, String dirName) {
        File cacheDir = new File(context.getCacheDir(), dirName);
        // Makes the folder and any missing parents before the disk cache is pointed at it.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(options)
                .build();
        // Sets the loader's global configuration; it has to run before images are displayed
        // through ImageLoader.
        ImageLoader.getInstance().init(config);
    }
}
