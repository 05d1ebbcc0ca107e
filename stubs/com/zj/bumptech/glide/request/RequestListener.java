/*
 * Stand-in for the Glide 3 copy that an ad SDK ships under com.zj.bumptech.glide (no registry
 * serves it): told how a load of model T into
 * resource R ended; returning true means the listener showed it itself.
 */
package com.zj.bumptech.glide.request;

import com.zj.bumptech.glide.request.target.Target;

public interface RequestListener<T, R> {
    boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
