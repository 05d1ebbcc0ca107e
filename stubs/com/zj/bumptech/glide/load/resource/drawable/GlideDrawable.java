/*
 * Stand-in for the Glide 3 copy that an ad SDK ships under com.zj.bumptech.glide (no registry
 * serves it): a loaded image; it wraps the drawable
 * that the served Glide 4 loaded.
 */
package com.zj.bumptech.glide.load.resource.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class GlideDrawable extends DrawableWrapper {
    public GlideDrawable(Drawable drawable) {
        super(drawable);
    }
}
