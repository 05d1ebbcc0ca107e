/*
 * Draws the image clipped to the largest circle centred in the view, then strokes an optional ring
 * over it. The border paint starts white in stroke style. Both setters store the new value and
 * call invalidate, so the next onDraw picks it up. A border width of 0 or less draws no ring.
 */
package com.obdario.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形头像，可带描边（setBorderWidth 像素、setBorderColor）
 */
public class CircleBorderImageView extends AppCompatImageView {

    private int borderWidth;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();

    public CircleBorderImageView(Context context) {
        super(context);
        init();
    }

    public CircleBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleBorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side. For example, a 100x60 view gives centre (50,30) and
        // radius 30, so the circle touches the top and bottom edges.
        float radius = Math.min(cx, cy);
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // save and restoreToCount bracket the clip, so it only affects the image drawn by
        // super.onDraw and not the border or anything drawn later on this canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            // The ring is inset by half the stroke so its outer edge lands on the clip circle.
            // Width 4 with radius 30 draws at 28, covering 26 to 30.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
