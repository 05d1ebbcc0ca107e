package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;

/**
 * Orientation requests of translucent or floating pages on Android 8.0 (see ActivityUtils2).
 */
public class OrientationUtils {

    /**
     * Both methods only forward to ActivityUtils2, so its handling of a null activity applies here
     * as well.
     */
    public static void fixOrientation(Activity activity) {
        ActivityUtils2.fixOrientation(activity);
    }

    public static boolean shouldSkipOrientation(Activity activity) {
        return ActivityUtils2.shouldSkipOrientation(activity);
    }
}
