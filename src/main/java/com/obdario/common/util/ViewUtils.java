/*
 * Small helpers for custom views: measure-spec resolution, format strings, dp conversion and font
 * height.
 */
package com.obdario.common.util;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

/**
 * 自定义 view 的测量与格式化
 */
public class ViewUtils {

    /**
     * 按 MeasureSpec 取尺寸：EXACTLY 用给定值，AT_MOST 取两者较小，否则用 defaultSize
     */
    public static int resolveSize(int measureSpec, int defaultSize) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            return size;
        }
        if (mode == View.MeasureSpec.AT_MOST) {
            // With AT_MOST 300 and default 200 the result is 200, and with AT_MOST 150 it is 150;
            // UNSPECIFIED falls through to the default.
            return Math.min(size, defaultSize);
        }
        return defaultSize;
    }

    /** 保留 precision 位小数的格式串，如 2 → "%.2f" */
    public static String formatForPrecision(int precision) {
        // Negative precision is clamped, so -1 yields "%.0f".
        return "%." + Math.max(0, precision) + "f";
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 文字行高（descent - ascent） */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }
}
