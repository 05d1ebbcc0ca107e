/*
 * Gives four names for one dp-to-pixel conversion, each forwarding to DeviceInfoUtils.dpToPx,
 * which rounds to the nearest pixel and reads the application's metrics when the context is null.
 */
package com.obdario.common.util;

import android.content.Context;

/**
 * dp 换算，实现见 DeviceInfoUtils.dpToPx
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        return DeviceInfoUtils.dpToPx(context, dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        return DeviceInfoUtils.dpToPx(context, dpValue);
    }

    public static int dipToPx(Context context, float dpValue) {
        return DeviceInfoUtils.dpToPx(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return DeviceInfoUtils.dpToPx(context, dpValue);
    }
}
