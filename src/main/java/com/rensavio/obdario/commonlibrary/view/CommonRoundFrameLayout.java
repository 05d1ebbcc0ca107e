/*
 * Clips its children to a rounded rectangle with one radius per corner. The setters write radii
 * into a shared array and invalidate. Each dispatchDraw rebuilds the clip path from the current
 * size and that array before the children draw.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 圆角 FrameLayout：按四个角各自的半径裁剪子 View。
 * The radii are in pixels, in the order top-left, top-right, bottom-right, bottom-left.
 */
public class CommonRoundFrameLayout extends FrameLayout {

    /**
     * Eight floats, an x and a y radius for each corner, in the order Path.addRoundRect reads
     * them; all start at 0, meaning square corners.
     */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public CommonRoundFrameLayout(Context context) {
        this(context, null);
    }

    public CommonRoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setRadius(int radius) {
        setRadius(radius, radius, radius, radius);
    }

    public void setRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        setCorner(0, topLeft);
        setCorner(1, topRight);
        setCorner(2, bottomRight);
        setCorner(3, bottomLeft);
        // Invalidating makes the next draw pick up the new radii.
        invalidate();
    }

    public void setTopLeftRadius(int radius) {
        setCorner(0, radius);
        invalidate();
    }

    public void setTopRightRadius(int radius) {
        setCorner(1, radius);
        invalidate();
    }

    private void setCorner(int corner, int radius) {
        // Both radii of a corner get the same value; example: corner 2 (bottom-right) writes
        // indexes 4 and 5.
        radii[corner * 2] = radius;
        radii[corner * 2 + 1] = radius;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is rebuilt on each draw, so size changes are followed without extra hooks.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        // Saving and restoring keeps the clip limited to the children; drawing after this call is
        // not clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
