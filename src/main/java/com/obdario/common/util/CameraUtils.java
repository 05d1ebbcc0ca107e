package com.obdario.common.util;

import android.app.Activity;

/**
 * Camera capture into a file (see DeviceInfoUtils.takePhoto).
 */
public class CameraUtils {

    public static void takePhoto(Activity activity, String path, int requestCode) {
        // Only forwards; path and requestCode pass through unchanged.
        DeviceInfoUtils.takePhoto(activity, path, requestCode);
    }
}
