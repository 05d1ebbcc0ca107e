/*
 * Stand-in for the long-image viewer inside PictureSelector 2.x
 * (com.luck.picture.lib.widget.longimage), not served with these names: shows a bitmap at least
 * as large as the view (centre crop) or fitted inside it, starting where the ImageViewState says;
 * it pans by dragging, and a double tap zooms in by two around the tap or back out.
 */
package com.luck.picture.lib.widget.longimage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SubsamplingScaleImageView extends View {

    public static final int ORIENTATION_0 = 0;
    public static final int ZOOM_FOCUS_CENTER = 2;
    private static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestures;
    private Bitmap bitmap;
    private ImageViewState pendingState;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private boolean panEnabled = true;
    private boolean zoomEnabled = true;
    private int doubleTapZoomDuration = 500;
    private float scale;
    private float translateX;
    private float translateY;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only drags and double taps are handled here; there is no pinch zoom, which the library's
        // view offers.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!panEnabled || bitmap == null) {
                    return false;
                }
                translateX -= dx;
                translateY -= dy;
                clamp();
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomEnabled || bitmap == null) {
                    return false;
                }
                float min = minScale();
                zoomTo(scale > min * 1.01f ? min : min * 2, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setImage(ImageSource source, ImageViewState state) {
        bitmap = source.bitmap;
        pendingState = state;
        scale = 0;
        requestLayout();
        invalidate();
    }

    public void setMinimumScaleType(int scaleType) {
        minimumScaleType = scaleType;
    }

    public void setPanEnabled(boolean panEnabled) {
        this.panEnabled = panEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    /** Two-finger zoom is not offered; double tap zooms. */
    public void setQuickScaleEnabled(boolean quickScaleEnabled) {
    }

    /** The double tap zooms to twice the minimum scale. */
    public void setDoubleTapZoomDpi(int dpi) {
    }

    public void setDoubleTapZoomDuration(int durationMs) {
        doubleTapZoomDuration = durationMs;
    }

    private float minScale() {
        float sx = getWidth() / (float) bitmap.getWidth();
        float sy = getHeight() / (float) bitmap.getHeight();
        return minimumScaleType == SCALE_TYPE_CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
    }

    /**
     * The orientation in the pending state is never applied here, so the image is always drawn
     * unrotated; the library's view rotates it by that orientation.
     */
    private void initScale() {
        scale = minScale();
        if (pendingState != null && pendingState.scale > scale) {
            scale = pendingState.scale;
        }
        PointF center = pendingState != null && pendingState.center != null
                ? pendingState.center : new PointF(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        translateX = getWidth() / 2f - center.x * scale;
        translateY = getHeight() / 2f - center.y * scale;
        clamp();
    }

    private void clamp() {
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        translateX = w <= getWidth() ? (getWidth() - w) / 2 : Math.min(0, Math.max(getWidth() - w, translateX));
        translateY = h <= getHeight() ? (getHeight() - h) / 2 : Math.min(0, Math.max(getHeight() - h, translateY));
    }

    private void zoomTo(final float target, final float focusX, final float focusY) {
        final float startScale = scale;
        final float imageX = (focusX - translateX) / scale;
        final float imageY = (focusY - translateY) / scale;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(doubleTapZoomDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = startScale + (target - startScale) * (float) animation.getAnimatedValue();
                translateX = focusX - imageX * scale;
                translateY = focusY - imageY * scale;
                clamp();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scale = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (scale == 0) {
            initScale();
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
