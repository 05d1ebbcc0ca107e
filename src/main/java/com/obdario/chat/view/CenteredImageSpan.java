/*
 * An ImageSpan that sizes the line around its drawable and draws that drawable centered vertically
 * within the line.
 */
package com.obdario.chat.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图文混排时让图片与文字垂直居中的ImageSpan。
 */
public class CenteredImageSpan extends ImageSpan {
	public CenteredImageSpan(Drawable b) {
		super(b);
	}

	/**
	 * Line metrics come from half the drawable height and a quarter of the font height. A 40px
	 * drawable with a 20px font gives ascent and top -25 and descent and bottom 15, a 40px line.
	 * The width reported is bounds.right.
	 */
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
					   Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect bounds = d.getBounds();

		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int halfDrHeight = (bounds.bottom - bounds.top) / 2;
			int quarterFontHeight = fontHeight / 4;
			int bottom = halfDrHeight - quarterFontHeight;
			fm.ascent = -(halfDrHeight + quarterFontHeight);
			fm.top = -(halfDrHeight + quarterFontHeight);
			fm.bottom = bottom;
			fm.descent = bottom;
		}
		return bounds.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
					 float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		// Centering offset: with a 50px line and a 40px drawable bottom the drawable starts 5px
		// below top. save and restore keep the translation from reaching later drawing.
		int marginTop = (bottom - top - b.getBounds().bottom) / 2;
		canvas.save();
		canvas.translate(x, top + marginTop);
		b.draw(canvas);
		canvas.restore();
	}

}
