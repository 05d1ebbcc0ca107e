/*
 * Loads local image files into ImageViews off the main thread. loadImage serves a cache hit at
 * once; otherwise a pool job decodes the file near the view's size, caches it and posts it to the
 * main thread. There it is set only if the view's tag still names that path. The first getInstance
 * call fixes the thread count and queue order for every later caller.
 */
package com.obdario.control.util.multiphotopicker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 本地图片缩略图加载: 后台线程解码（按 ImageView 尺寸采样），内存缓存，LIFO 时先加载最近请求的图片
 */
public class MultipicImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static MultipicImageLoader instance;

    private final LruCache<String, Bitmap> cache;
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MultipicImageLoader(int threadCount, final Type type) {
        // Cache limit in kilobytes, matching sizeOf: one eighth of the maximum heap, e.g. 256 MB
        // gives 262144 / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
        // The pool queues a job through offer when all threads are busy, so this override is what
        // sets FIFO or LIFO order.
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable runnable) {
                return type == Type.LIFO ? offerFirst(runnable) : offerLast(runnable);
            }
        };
        executor = new ThreadPoolExecutor(threadCount, threadCount, 30, TimeUnit.SECONDS, queue);
    }

    public static synchronized MultipicImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new MultipicImageLoader(Math.max(1, threadCount), type);
        }
        return instance;
    }

    public void loadImage(final String path, final ImageView imageView) {
        if (path == null || imageView == null) {
            return;
        }
        // Tagged before the cache check so a decode still running for a path this view showed
        // earlier no longer matches and cannot overwrite it.
        imageView.setTag(path);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // An unmeasured view reports 0; 200 pixels is used then.
        final int width = imageView.getWidth() > 0 ? imageView.getWidth() : 200;
        final int height = imageView.getHeight() > 0 ? imageView.getHeight() : 200;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, width, height);
                if (bitmap == null) {
                    return;
                }
                cache.put(path, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Doubles the sample while the halved image still covers the target both ways, e.g.
        // 4000x3000 for 200x200 stops at 8 (500x375), since 3000 / 16 = 187 is below 200.
        while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
