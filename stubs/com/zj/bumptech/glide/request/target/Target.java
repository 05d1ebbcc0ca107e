/*
 * Stand-in for the Glide 3 copy that an ad SDK ships under com.zj.bumptech.glide (no registry
 * serves it): the target a load of resource R goes into, as handed to a RequestListener.
 */
package com.zj.bumptech.glide.request.target;

/**
 * Glide 3's Target declares load and size callbacks; this one has none.
 */
public interface Target<R> {
}
