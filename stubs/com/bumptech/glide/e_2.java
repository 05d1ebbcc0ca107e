/*
 * Stand-in for a Glide 4 class under the shrunk name some callers use (com.bumptech.glide), which
 * the served Glide lacks: the entry point: f(context) is
 * Glide.with(context), b() its asDrawable().
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class e_2 {

    private final RequestManager manager;

    private e_2(RequestManager manager) {
        this.manager = manager;
    }

    public static e_2 f(Context context) {
        return new e_2(Glide.with(context));
    }

    public RequestBuilder<Drawable> b() {
        return manager.asDrawable();
    }
}
