/*
 * Loads URLs into ImageViews as bitmaps through GlideRequestHelper and forwards success or failure
 * to an optional DisplayListener. It keeps a URL-keyed map of the Glide targets created by
 * loadAndTrack, so cancelRequest can later clear one. loadImageWithFlags picks a priority from a
 * list position and then goes through loadAndTrack, while loadImage does the same load without
 * recording it. One shared instance is handed out by getInstance.
 */
package com.obdario.common.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.DisplayListener;
import com.rensavio.android.sdk.image.GlideRequestHelper;
import com.obdario.common.util.StringUtils2;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.obdario.R;

import java.util.HashMap;

/**
 * Loads images with Glide and keeps track of requests so they can be cancelled.
 */
public class ImageLoaderHelper {
    /**
     * volatile makes the double-checked lazy initialisation in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile ImageLoaderHelper instance;
    /**
     * Holds one target per URL: loading the same URL again replaces the earlier entry, and entries
     * are removed only by cancelRequest.
     */
    private HashMap<String, ViewTarget<ImageView, Bitmap>> requests;

    private ImageLoaderHelper() {
        this.requests = new HashMap<>();
    }

    public static ImageLoaderHelper getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderHelper.class) {
                if (instance == null) {
                    instance = new ImageLoaderHelper();
                }
            }
        }
        return instance;
    }

    public void loadAndTrack(ImageView target, String imageUrl, DisplayListener displayListener, Priority priority) {
        ViewTarget<ImageView, Bitmap> request = GlideRequestHelper
                .with(target.getContext())
                .asBitmap()
                .priority(priority)
                .load(imageUrl)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (displayListener != null) {
                            displayListener.onLoadingComplete("", null, resource);
                        }
                        // Returning false lets Glide go on to put the bitmap into the ImageView,
                        // so the listener only observes; the URL and view arguments reach it as ""
                        // and null.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (displayListener != null) {
                            displayListener.onLoadingFailed("", null);
                        }
                        return false;
                    }
                }).into(target);
        requests.put(imageUrl, request);
    }

    public void loadImageWithFlags(ImageView target, String imageUrl, DisplayListener displayListener,
                                   boolean isFirst, boolean isLast) {
        Priority priority = Priority.NORMAL;
        // Both flags give IMMEDIATE, exactly one gives HIGH and neither gives NORMAL; e.g. the
        // first item of a longer list (true, false) loads at HIGH.
        if (isFirst && isLast) {
            priority = Priority.IMMEDIATE;
        } else if (isFirst || isLast) {
            priority = Priority.HIGH;
        }
        loadAndTrack(target, imageUrl, displayListener, priority);
    }

    public void cancelRequest(String imageUrl) {
        if (StringUtils2.isBlank(imageUrl)) return;
        ViewTarget<ImageView, Bitmap> request = requests.remove(imageUrl);
        if (request != null) {
            ImageView giftImg = request.getView();
            Object tag = giftImg.getTag(R.id.card_avatar);
            // The request is cleared only if the view's tag under R.id.card_avatar still equals
            // this URL, so a view since bound to another image keeps its load; the map entry is
            // removed either way.
            if (tag instanceof String && tag.equals(imageUrl)) {
                GlideRequestHelper.with(giftImg.getContext()).clear(request);
            }
        }
    }

    /**
     * Builds the same request as loadAndTrack, but the target is not stored, so cancelRequest has
     * no effect on it.
     */
    public void loadImage(ImageView target, String imageUrl, DisplayListener displayListener, Priority priority) {
        GlideRequestHelper
                .with(target.getContext())
                .asBitmap()
                .priority(priority)
                .load(imageUrl)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (displayListener != null) {
                            displayListener.onLoadingComplete("", null, resource);
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (displayListener != null) {
                            displayListener.onLoadingFailed("", null);
                        }
                        return false;
                    }
                }).into(target);
    }
}
