/*
 * Stand-in for the Glide 3 copy that an ad SDK ships under com.zj.bumptech.glide (no registry
 * serves it): the Glide 3 calls the ad plug-in makes, handed on to the served Glide 4.
 */
package com.zj.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.zj.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.zj.bumptech.glide.request.RequestListener;
import com.zj.bumptech.glide.request.target.Target;

/**
 * Records the Glide 3 call chain of with(context), load(url), optional centerCrop or dontTransform
 * and an optional listener, then at into(view) replays it on Glide 4, turning each Glide 4
 * listener callback into the matching Glide 3 one.
 */
public final class Glide {

    private final Context context;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public Request load(String url) {
        return new Request(context, url);
    }

    /** One load of a URL into an ImageView. */
    public static final class Request implements Target<GlideDrawable> {
        private final Context context;
        private final String url;
        private boolean centerCrop;
        private RequestListener<String, GlideDrawable> listener;

        Request(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public Request centerCrop() {
            centerCrop = true;
            return this;
        }

        public Request listener(RequestListener<String, GlideDrawable> listener) {
            this.listener = listener;
            return this;
        }

        public void into(ImageView view) {
            com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(context).load(url);
            if (centerCrop) {
                request = request.centerCrop();
            }
            if (listener != null) {
                request = request.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        // Glide 3 hands the listener the target the image goes into; this stub
                        // passes the Request itself, which implements only the empty Target
                        // interface.
                        return listener.onException(e, url, Request.this, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   com.bumptech.glide.request.target.Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        return listener.onResourceReady(new GlideDrawable(resource), url, Request.this,
                                dataSource == DataSource.MEMORY_CACHE, isFirstResource);
                    }
                });
            }
            request.into(view);
        }

        public Request dontTransform() {
            centerCrop = false;
            return this;
        }
    }
}
