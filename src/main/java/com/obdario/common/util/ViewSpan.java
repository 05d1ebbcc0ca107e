/*
 * Draws an Android View in place of a range of text inside a spanned string. getSize measures the
 * View at its natural size and lays it out, so its width becomes the span's advance; draw then
 * paints it at the text position, centred vertically on the current font's ascent-to-descent box.
 */
package com.obdario.common.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewSpan extends ReplacementSpan {
    /**
     * Sized in getSize and painted in draw, so draw relies on getSize having run first.
     */
    private View view;

    public ViewSpan(View view) {
        this.view = view;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Midpoint of ascent and descent around baseline y, minus half the view height. Example:
        // y=100, ascent=-40, descent=10 gives a centre of 85; a 30px view gets transY 70.
        int transY = ((y + fm.descent + y + fm.ascent) / 2) - (view.getMeasuredHeight() / 2);
        canvas.save();

        canvas.translate(x, transY);
        view.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        // UNSPECIFIED lets the view choose its own size. fontMetricsInt is left unchanged, so the
        // view never alters the line height.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        view.layout(0,0,view.getMeasuredWidth(),view.getMeasuredHeight());
        // After layout at left 0, getRight equals the measured width.
        return view.getRight();
    }
}
