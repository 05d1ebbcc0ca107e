/*
 * Downloads an image with Glide, decodes it and, when it carries nine-patch data, sets it as a
 * view's background as a NinePatchDrawable. The singleton keeps a one-entry memory cache: the last
 * URL segment plus a weak reference to the drawable built for it. loadWithCache checks that cache
 * before downloading, and applyNinePatch fills it when asked. load3 takes the same download path
 * but never reads or writes the cache.
 */
package com.obdario.e0.display;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Objects;

public class NinePatchLoader {

    private static final String TAG = "LoadDianNinePicUtil";
    /**
     * The cache key is only the part after the last '/', so two URLs ending in the same file name
     * share one entry.
     */
    private String cachedPath = "";
    /**
     * Held weakly, so the cached drawable survives only while something else, such as a view
     * background, still references it.
     */
    private WeakReference<NinePatchDrawable> cachedDrawable;
    private static NinePatchLoader instance;

    public static NinePatchLoader getInstance() {
        if (instance == null) {
            synchronized (NinePatchLoader.class) {
                if (instance == null) {
                    instance = new NinePatchLoader();
                }
            }
        }
        return instance;
    }

    /** Sets the nine-patch image at the URL as the view's background, as loadWithCache. */
    public void loadBackground(Context context, View targetView, String imageUrl) {
        loadWithCache(context, targetView, imageUrl);
    }

    public void loadWithCache(Context context, View targetView, String imageUrl) {
        // A null context or a destroyed Activity skips the load, since Glide.with rejects a
        // destroyed Activity.
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        // imageUrl must be non-null, because split is called on it directly.
        String[] sArr = imageUrl.split("/");
        String cachePort = sArr[sArr.length - 1];
        if (TextUtils.equals(cachePort, cachedPath) && cachedDrawable != null) {
            NinePatchDrawable drawable = cachedDrawable.get();
            if (drawable != null) {
                // 如果缓存可用
                targetView.setBackground(drawable);
                Logger2.log( TAG, "image走内存");
                return;
            }
        }
        // downloadOnly delivers the cached file instead of a decoded image, and
        // DiskCacheStrategy.DATA keeps the original bytes on disk, so the file is decoded exactly
        // as downloaded.
        Glide.with(context).
                downloadOnly().
                load(imageUrl).
                diskCacheStrategy(DiskCacheStrategy.DATA).
                into(new com.bumptech.glide.request.target.CustomTarget<File>() {

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        try {
                            FileInputStream is = new FileInputStream(resource);
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            // needCache is true here, so the drawable is cached under this URL's
                            // file name.
                            applyNinePatch(context, targetView, bitmap, cachePort, true);
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void load3(Context context, View targetView, String imageUrl) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        Glide.with(context).
                downloadOnly().
                load(imageUrl).
                diskCacheStrategy(DiskCacheStrategy.DATA).
                into(new com.bumptech.glide.request.target.CustomTarget<File>() {

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        try {
                            FileInputStream is = new FileInputStream(resource);
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            applyNinePatch(context, targetView, bitmap, "", false);
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 把点九图设置为targetView的背景，needCache为true时在内存中保留该图
     */
    public void applyNinePatch(Context context, View targetView, Bitmap resultBitmap, String cachePort, boolean needCache) {
        if (resultBitmap == null) {
            return;
        }
        try {
            // Only bitmaps decoded with a nine-patch chunk return one; for a plain image the check
            // fails and the view background is left unchanged.
            byte[] ninePatchChunk = resultBitmap.getNinePatchChunk();
            boolean isNinPatchChunk = NinePatch.isNinePatchChunk(ninePatchChunk);
            if (isNinPatchChunk) {
                // requireNonNull turns a null parse result into an exception, which the catch
                // below reports instead of letting it reach the caller.
                Rect padding = Objects.requireNonNull(NinePatchParser.parse(ninePatchChunk)).padding;
                NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(context.getResources(), resultBitmap, ninePatchChunk, padding, null);
                // Overwrites the single cache entry, so loadWithCache no longer finds the previous
                // image.
                if (needCache) {
                    cachedPath = cachePort;
                    cachedDrawable = new WeakReference<>(ninePatchDrawable);
                }
                targetView.setBackground(ninePatchDrawable);
            }
        } catch (Exception e) {
            BuglyHelper.reportMessage(e.getMessage());
        }
    }
}
