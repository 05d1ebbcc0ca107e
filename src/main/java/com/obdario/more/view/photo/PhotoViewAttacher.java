/*
 * Keeps three matrices. baseMatrix places the drawable by baseScaleType, suppMatrix collects user
 * zoom and pan, and applyMatrix sets drawMatrix to base followed by supp on the view. The touch
 * listener feeds every event to a ScaleGestureDetector and a GestureDetector, whose callbacks edit
 * suppMatrix, then handles rebound and parent interception. update rebuilds base and clears supp;
 * it runs here on layout and base-type changes, and PhotoView calls it for new drawables. Scale is
 * read from suppMatrix, so 1 means the fitted size.
 */
package com.obdario.more.view.photo;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放与拖动：双指缩放、双击放大/还原（可关）、单指拖动、松手回弹到最小比例（可关），
 * 以及点击回调。图片先按 baseScaleType 摆放（默认 fit center），再叠加手势的变换。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /** 与 PhotoListeners.OnPhotoTapListener 相同，保留此名称供调用方使用 */
    public interface OnPhotoTapListener extends PhotoListeners.OnPhotoTapListener {
    }

    /**
     * Scales are relative to the fitted image: pinching may shrink it down to half of MIN_SCALE, a
     * double tap toggles between MID_SCALE and MIN_SCALE, and pinching stops enlarging once it
     * passes MAX_SCALE.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds only user zoom and pan. getScale reads only its x scale, which works because nothing
     * here adds rotation or skew.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused on each apply, and read by getDisplayRect to find where the image sits on screen.
     */
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    /** 图片在视图中的初始摆放方式（视图本身保持 MATRIX） */
    private ImageView.ScaleType baseScaleType = ImageView.ScaleType.FIT_CENTER;
    private boolean openDoubleClickZoom = true;
    private boolean openRebound = true;
    private PhotoListeners.OnPhotoTapListener photoTapListener;
    private PhotoListeners.OnViewTapListener viewTapListener;
    private View.OnLongClickListener longClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Scaling is allowed whenever it moves away from a limit. At scale 3, a factor of
                // 1.1 is refused but 0.9 is accepted; at 0.5, only factors above 1 are accepted. A
                // single step can overshoot, for example 2.9 × 1.2 = 3.48.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE / 2 || factor > 1f)) {
                    // Pivots at the fingers' focus point, so the spot under them stays put.
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!openDoubleClickZoom) {
                    return false;
                }
                // Below 2, the image zooms to 2 around the tapped point. At 2 or above, clearing
                // suppMatrix returns it to 1 and also drops any pan.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                if (target == MIN_SCALE) {
                    suppMatrix.reset();
                    applyMatrix();
                } else {
                    setScale(target, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scrolls reported during a pinch are ignored, so scaling does not also pan the
                // image.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // The distances are old position minus new position, so negating them moves the
                // image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
                }
            }
        });
    }

    public void setBaseScaleType(ImageView.ScaleType scaleType) {
        baseScaleType = scaleType;
        update();
    }

    public void setOpenDoubleClickZoom(boolean open) {
        openDoubleClickZoom = open;
    }

    public void setOpenRebound(boolean open) {
        openRebound = open;
    }

    public void setOnPhotoTapListener(PhotoListeners.OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoListeners.OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    /** 图片换了或视图大小变了：重新适应视图并清除缩放 */
    public void update() {
        suppMatrix.reset();
        // Base must be rebuilt before applyMatrix combines it with the cleared supp.
        updateBaseMatrix();
        applyMatrix();
    }

    public float getScale() {
        // MSCALE_X of the 3×3 values; after a double tap from 1, it reads 2.
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale, float focusX, float focusY) {
        // Turns the target into a relative factor: going from 1.5 to 2 gives 2 / 1.5 ≈ 1.33,
        // applied on top of any existing pan.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a drawable, events are not consumed, so the view and its parent behave as usual.
        if (imageView.getDrawable() == null) {
            return false;
        }
        // The scale detector goes first, so isInProgress is already current when onScroll checks
        // it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Snaps back on lift or cancel when the image is below 1: a pinch left at 0.7 returns to
        // the fitted size with the pan cleared.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && openRebound && getScale() < MIN_SCALE) {
            suppMatrix.reset();
            applyMatrix();
        }
        // 放大时不让父视图（如 ViewPager）拦截拖动
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
        }
        // Every event is consumed, so a click listener set directly on the view never fires; taps
        // and long presses arrive through the detectors instead.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Layout passes with unchanged bounds are ignored, so a plain relayout does not reset the
        // zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }

    private void onTap(float x, float y) {
        RectF rect = getDisplayRect();
        // Coordinates are relative to the displayed image: a tap 50 px into a 200 px wide image
        // gives x = 0.25. A tap outside the image fires only the view tap.
        if (photoTapListener != null && rect != null && rect.contains(x, y)) {
            photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        }
        // Skips the view tap when a size is zero, which would otherwise be a division by zero.
        if (viewTapListener != null && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
            viewTapListener.onViewTap(imageView, x / imageView.getWidth(), y / imageView.getHeight());
        }
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's intrinsic bounds through drawMatrix, so the rectangle follows both
        // zoom and pan.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable d = imageView.getDrawable();
        // Sizes exclude padding. If the view is not laid out, has no drawable, or the drawable has
        // no intrinsic size (a ColorDrawable reports -1), base stays the identity.
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (d == null || viewWidth <= 0 || viewHeight <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        RectF src = new RectF(0, 0, dw, dh);
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        switch (baseScaleType) {
            case CENTER:
                // Draws unscaled and centered: a 400 px wide image in a 300 px view shifts by -50
                // and is cropped.
                baseMatrix.postTranslate((viewWidth - dw) / 2f, (viewHeight - dh) / 2f);
                break;
            case CENTER_CROP: {
                // The larger ratio covers the whole view: 1000×500 in a 500×500 view gives scale
                // max(0.5, 1) = 1, then a shift of (500 − 1000) / 2 = −250.
                float scale = Math.max(viewWidth / dw, viewHeight / dh);
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
                break;
            }
            case CENTER_INSIDE: {
                // The 1.0 cap means small images stay at native size and only large ones shrink.
                float scale = Math.min(1.0f, Math.min(viewWidth / dw, viewHeight / dh));
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
                break;
            }
            case FIT_START:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                break;
            case FIT_XY:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                break;
            // FIT_CENTER and MATRIX both land here, fitting the whole image centered in the view.
            default:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                break;
        }
    }

    private void applyMatrix() {
        // Base first, then supp post-concatenated, so user pivots and pans are in view
        // coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }
}
