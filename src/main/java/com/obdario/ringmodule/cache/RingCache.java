/*
 * Process-wide LRU bitmap cache, created lazily with double-checked locking and sized in
 * kilobytes. All three getters return the same LruCache instance.
 */
package com.obdario.ringmodule.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 戒指详情背景图的内存缓存：列表页下载背景图时放入（key 为图片地址），详情页打开时先从这里取，
 * 取不到再去加载。按图片字节数计算容量，最多占用可用内存的 1/16。
 */
public class RingCache {

    /**
     * volatile, so the unlocked read in getInstance sees a fully constructed cache.
     */
    private static volatile RingCache instance;

    private final LruCache<String, Bitmap> bitmapCache;

    private RingCache() {
        // Capacity is in KB. With a 256 MB heap limit, 268435456 / 1024 / 16 gives 16384 KB, a
        // sixteenth of the heap.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 16);
        bitmapCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Reports each bitmap's size in KB to match the capacity unit. A bitmap under 1 KB
                // counts as 0, so it adds nothing toward eviction.
                return value.getByteCount() / 1024;
            }
        };
    }

    public static RingCache getInstance() {
        if (instance == null) {
            synchronized (RingCache.class) {
                if (instance == null) {
                    instance = new RingCache();
                }
            }
        }
        return instance;
    }

    public LruCache<String, Bitmap> getBitmapCache() {
        return bitmapCache;
    }

    /** 与 getBitmapCache 是同一个缓存 */
    public LruCache<String, Bitmap> getCache() {
        return bitmapCache;
    }

    /** 与 getBitmapCache 是同一个缓存 */
    public LruCache<String, Bitmap> getImageCache() {
        return bitmapCache;
    }
}
