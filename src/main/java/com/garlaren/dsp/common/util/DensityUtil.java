/*
 * Converts using the display density: px = dp × density, so 10 dp at density 2.5 gives 25 px, and
 * 25 px gives 10 dp back.
 */
package com.garlaren.dsp.common.util;

import android.content.Context;

public class DensityUtil {
    public static double px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float dp2px(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

}
