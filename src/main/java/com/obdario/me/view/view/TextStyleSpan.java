/*
 * Draws a run of text with an overriding size, color and typeface style, vertically centred in its
 * line. getSize and draw both derive the same paint through createTextPaint, so the measured width
 * matches the drawn text.
 */
package com.obdario.me.view.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 文字样式 span
 */
public class TextStyleSpan extends ReplacementSpan {

    /**
     * A value of -1 in any of these fields means the value from the paint passed in by the layout
     * is kept.
     */
    private int textSize = -1;
    private int textColor = -1;
    private int textStyle = -1;

    public TextStyleSpan(int size, int color, int style) {
        textSize = size;
        textColor = color;
        textStyle = style;
    }

    /**
     * Works on a copy so the layout's shared paint is never altered, and applies only the
     * overrides that are not -1.
     */
    private TextPaint createTextPaint(Paint old) {
        TextPaint textPaint = new TextPaint(old);
        if (textSize != -1) {
            textPaint.setTextSize(textSize);
        }
        if (textColor != -1) {
            textPaint.setColor(textColor);
        }
        if (textStyle != -1) {
            textPaint.setTypeface(Typeface.defaultFromStyle(textStyle));
        }
        return textPaint;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        TextPaint textPaint = createTextPaint(paint);
        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();

        // 让文字在行内垂直居中
        int ty = y - (((fmi.ascent + y) +(fmi.descent + y)) / 2 - ((top + bottom) / 2));

        // Example: with y 40, ascent -30, descent 8, top 0 and bottom 50, the text centre is (10 +
        // 48) / 2 = 29 and the line centre is 25, so the baseline moves to 40 - 4 = 36.
        canvas.drawText(text, start, end, x, ty, textPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        TextPaint textPaint = createTextPaint(paint);
        // fm is left untouched, so the line height comes from the surrounding text, not from the
        // override size. The width is truncated to an int.
        return (int) textPaint.measureText(text, start , end);
    }
}
