/*
 * Adds the reverse of dp2px: pixels divided by density, rounded the same way, so 1080 px at
 * density 3 gives 360 dp.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;

/**
 * 屏幕尺寸与 dp / px 换算，换算方法来自 {@link DensityUtils}。
 */
public class DisplayUtils extends DensityUtils {

    public static int pxToDp(Context context, float px) {
        return (int) (px / getDensity(context) + 0.5f);
    }

    public static int getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidth(context));
    }
}
