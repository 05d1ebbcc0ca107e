/*
 * Starts Glide requests on the application context when there is one, so they are not tied to an
 * activity or fragment lifecycle.
 */
package com.rensavio.android.sdk.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide 请求入口，统一使用 Application Context 以免页面销毁后请求失效。
 */
public class GlideRequestHelper {

    public static RequestManager with(Context context) {
        return Glide.with(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * Unlike with, passes the context on as given.
     */
    public static Glide get(Context context) {
        return Glide.get(context);
    }
}
