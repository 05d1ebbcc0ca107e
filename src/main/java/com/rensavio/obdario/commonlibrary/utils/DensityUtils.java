/*
 * Converts dp or sp to pixels with a context's DisplayMetrics. Every int dp overload ends in
 * dp2px(Context, float), which multiplies by density, adds 0.5 and truncates.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp / sp 与像素之间的换算，以及屏幕宽高。
 * The int variants round to the nearest pixel; a null context falls back to the system metrics.
 */
public class DensityUtils {

    /**
     * This fallback lets every method in the class take a null context.
     */
    private static DisplayMetrics metrics(Context context) {
        if (context == null) {
            return android.content.res.Resources.getSystem().getDisplayMetrics();
        }
        return context.getResources().getDisplayMetrics();
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static float dp2pxFloat(Context context, float dp) {
        return dp * getDensity(context);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 is 27.5 + 0.5, giving 28. The cast truncates toward zero, so -10 dp gives -27.
        return (int) (dp2pxFloat(context, dp) + 0.5f);
    }

    /** The Kotlin callers pass whole dp values (Kotlin does not widen Int to Float). */
    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    /**
     * This and the following float and int names only call dp2px, with the same rounding.
     */
    public static int dp2pxInt(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPxInt(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPxFromFloat(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int convertSize(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font scale: at density 2 with font scale 1.3 it is
        // 2.6, so 14 sp is 36.4 + 0.5, giving 36.
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // These are the metrics' current pixel size, so the values swap when the screen rotates.
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
