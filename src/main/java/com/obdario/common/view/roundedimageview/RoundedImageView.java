/*
 * Image view that clips its drawing to a rounded rectangle or an oval covering the whole view;
 * oval takes priority over the radius. With a radius of zero or less and oval off, it draws as a
 * normal image. Each setter stores its value and invalidates, so the next onDraw rebuilds the clip
 * from the current size.
 */
package com.obdario.common.view.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片。圆角半径默认 0（普通图片），setCornerRadius 设置后按圆角裁剪，setOval 为圆形。
 */
public class RoundedImageView extends AppCompatImageView {

    private float cornerRadius;
    private boolean oval;
    /**
     * Reused across draws: it is reset and refilled on each frame instead of being allocated
     * inside onDraw.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius <= 0 && !oval) {
            super.onDraw(canvas);
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (oval) {
            clipPath.addOval(rect, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // Saving before clipping and restoring to that count keeps the clip from affecting later
        // drawing on the same canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
