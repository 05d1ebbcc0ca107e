/*
 * Static helpers that measure text and place baselines from font metrics. The AtSize variants set
 * the given text size on the caller's paint first, and that size stays on the paint afterwards.
 */
package com.obdario.common.util;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

public class TextPaintUtils {
    public static float measureTextWidthAtSize(String text, TextPaint textPaint, int textSize) {
        if (text == null || text.isEmpty()) {
            // Null or empty text returns 0 without changing the paint's size.
            return 0;
        }

        textPaint.setTextSize(textSize);

        return textPaint.measureText(text);
    }

    public static float centerBaselineAtSize(float centerY, TextPaint textPaint, int textSize) {
        textPaint.setTextSize(textSize);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Centres the top-to-bottom box on centerY. With top -30 and bottom 8 the height is 38, so
        // centerY 100 gives 100 + 19 - 8 = 111.
        return centerY + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
    }

    public static float topBaselineAtSize(float topY, TextPaint textPaint, int textSize) {
        textPaint.setTextSize(textSize);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // top is negative, lying above the baseline, so subtracting it moves down. For example
        // topY 0 with top -30 gives a baseline at 30.
        return topY - fontMetrics.top;
    }

    public static float measureTextHeight(String text, TextPaint textPaint) {
        Rect rect = new Rect();
        textPaint.getTextBounds(text,0,text.length(),rect);
        // These are the tight bounds of the actual glyphs, which are usually smaller than the
        // font-metric height.
        return rect.height();
    }

    public static float bottomOffsetAtSize(TextPaint textPaint, int textSize) {
        textPaint.setTextSize(textSize);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        return fontMetrics.bottom;
    }

    public static float bottomBaselineAtSize(float bottomY, TextPaint textPaint, int textSize) {
        textPaint.setTextSize(textSize);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // bottom is positive, lying below the baseline. For example bottomY 100 with bottom 8
        // gives 92.
        return bottomY - fontMetrics.bottom;
    }


    /**
     * Same formula as centerBaselineAtSize, but it uses whatever size the paint already has.
     */
    public static float centerBaseline(float centerY, TextPaint textPaint) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        return centerY + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
    }

    public static float centerOffset(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Uses ascent and descent instead of top and bottom. Adding the result to a centre y gives
        // the baseline.
        return ((metrics.descent - metrics.ascent) / 2) - metrics.descent;
    }
}
