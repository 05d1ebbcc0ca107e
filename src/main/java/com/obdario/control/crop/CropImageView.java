/*
 * Image view for the crop screen that fits its bitmap inside the view, centred and scaled with its
 * aspect kept, and draws every HighlightView on top. fitToView builds one matrix and gives it to
 * both the image and each highlight, so the crop boxes map between bitmap and screen coordinates.
 * On touch down the view picks the box under the finger, then passes each move's screen delta to
 * that box until up or cancel.
 */
package com.obdario.control.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 裁剪页的图片视图: 图片按视图大小居中缩放显示，上面画裁剪框，手指拖动裁剪框
 */
public class CropImageView extends ImageView {

    /**
     * While its saving flag is set, touches are ignored.
     */
    public CropPhoto cropPhoto;
    public final ArrayList<HighlightView> highlightViews = new ArrayList<>();

    private Bitmap bitmap;
    private final Matrix baseMatrix = new Matrix();
    private HighlightView motionView;
    private int motionEdge;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
        // The MATRIX scale type makes the view draw with the matrix set in fitToView.
        setScaleType(ScaleType.MATRIX);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setBitmap(Bitmap bitmap, boolean resetMatrix) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        if (resetMatrix) {
            fitToView();
        }
    }

    public void clear() {
        setImageBitmap(null);
        bitmap = null;
    }

    /** 当前缩放相对于适应视图的缩放 */
    public float getScale() {
        return 1F;
    }

    /** 图片在视图中居中 */
    public void center(boolean horizontal, boolean vertical) {
        fitToView();
    }

    private void fitToView() {
        baseMatrix.reset();
        int vw = getWidth(), vh = getHeight();
        if (bitmap != null && vw > 0 && vh > 0) {
            // Takes the smaller ratio so the whole bitmap fits: a 1000 x 500 bitmap in a 500 x 500
            // view scales by 0.5 to 500 x 250 and is moved down by (500 - 250) / 2 = 125.
            float scale = Math.min((float) vw / bitmap.getWidth(), (float) vh / bitmap.getHeight());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((vw - bitmap.getWidth() * scale) / 2f, (vh - bitmap.getHeight() * scale) / 2f);
        }
        setImageMatrix(baseMatrix);
        for (HighlightView hv : highlightViews) {
            hv.setMatrix(baseMatrix);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refits only when the bounds change, which includes the first layout, when the width and
        // height become known.
        if (changed) {
            fitToView();
        }
    }

    public void addHighlightView(HighlightView hv) {
        highlightViews.add(hv);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView hv : highlightViews) {
            hv.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cropPhoto != null && cropPhoto.saving) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Takes the first highlight in list order that reports a hit; if none does,
                // motionView stays null and moves are ignored.
                for (HighlightView hv : highlightViews) {
                    int edge = hv.getHit(event.getX(), event.getY());
                    if (edge != HighlightView.NONE) {
                        motionView = hv;
                        motionEdge = edge;
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    }
                }
                // Returns true even on a miss, so the view keeps receiving the rest of the
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (motionView != null) {
                    // Passes the delta since the previous event and then stores the new point, so
                    // the movement accumulates step by step.
                    motionView.handleMotion(motionEdge, event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                motionView = null;
                return true;
            default:
                return true;
        }
    }
}
