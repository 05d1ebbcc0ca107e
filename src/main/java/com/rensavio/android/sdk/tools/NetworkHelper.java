package com.rensavio.android.sdk.tools;

import android.content.Context;

import com.obdario.api.request.NetworkUtils;

/**
 * Whether the device has a connected network (NetworkUtils.isNetworkAvailable).
 */
public class NetworkHelper {

    public static boolean isAvailable(Context context) {
        // Passes the context on unchanged to NetworkUtils.
        return NetworkUtils.isNetworkAvailable(context);
    }
}
