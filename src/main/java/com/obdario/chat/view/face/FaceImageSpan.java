/*
 * Draws a face drawable inside a line of text and reports its width and vertical extent to the
 * layout. getSize stretches the line's font metrics to the drawable's height, shifted so more of
 * it sits above the baseline. draw then places the drawable by its vertical alignment, and adds a
 * mode that centres it on the glyphs.
 */
package com.obdario.chat.view.face;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import org.jetbrains.annotations.NotNull;

/**
 * 表情图标span，支持与文字中间对齐
 */
public class FaceImageSpan extends ImageSpan {

    public static final int ALIGN_CENTER           = 2;//与文字中间对齐

    public FaceImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        // 获得文字的相关属性
        //Paint.FontMetricsInt对象 它记录了关于字体的相关信息
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Bottom alignment by default: the drawable's bottom meets the line bottom. Baseline mode
        // lifts it by the descent.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {// 与文字基线对齐
            transY -= fm.descent;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            // Centres on the glyphs: y=100, ascent=-40, descent=10 and drawable height 48 give
            // (10+100+60)/2-24=61.
            transY = (fm.descent + y + (y + fm.ascent)) / 2 - b.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NotNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        /**
         * 非对称的绘制，调整表情与文字的上下间距
         */
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int offset = fontHeight / 4;
            int top = drHeight / 2 - offset;
            int bottom = drHeight / 2 + offset;
            // Font height 40 and drawable height 48 give offset 10, ascent -34 and descent 14, so
            // the line spans exactly the drawable height.
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        return rect.right;
    }

}
