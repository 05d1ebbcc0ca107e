/*
 * Rounds the corners of whatever the children draw and can stroke a border around them. Radii and
 * border come from layout attributes in the constructor; dispatchDraw draws the children into an
 * offscreen layer, erases each corner outside its arc, composites the layer back and then strokes
 * the border on top. Without attributes every radius and the border width stay 0, so nothing is
 * cut or stroked.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obdario.R;

/**
 * 任意添加 Round rect 和 border 到子控件上
 */
public class RoundAngleFrameLayout extends FrameLayout {

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    private Paint cornerPaint;
    private Paint layerPaint;

    private Paint borderPaint;
    private float borderWidth;
    private int borderColor;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (null != attrs) {
            TypedArray t =
                    context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);

            // Attributes are read by raw styleable index; each per-corner radius falls back to the
            // shared radius at index 4 when its own is absent.
            float cornerRadius = t.getDimension(4, 0);
            this.topLeftRadius = t.getDimension(5,
                    cornerRadius);
            this.topRightRadius = t.getDimension(6,
                    cornerRadius);
            this.bottomLeftRadius = t.getDimension(
                    0, cornerRadius);
            this.bottomRightRadius = t.getDimension(
                    1, cornerRadius);

            this.borderWidth = t.getDimension(3, 0);
            this.borderColor = t.getColor(2,
                    getResources().getColor(R.color.white));

            t.recycle();
        }

        this.cornerPaint = new Paint();
        // Under DST_OUT only the source alpha counts, so this opaque colour fully erases the
        // destination pixels covered by the corner paths.
        this.cornerPaint.setColor(0xFFFFFFFF);
        this.cornerPaint.setAntiAlias(true);
        this.cornerPaint.setStyle(Paint.Style.FILL);
        this.cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);

        this.borderPaint = new Paint();
        this.borderPaint.setColor(borderColor);
        this.borderPaint.setStrokeWidth(borderWidth);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        final int w = canvas.getWidth();
        final int h = canvas.getHeight();

        // The layer holds the children's pixels so the corner erasing acts on them alone before
        // restore composites the result onto the canvas.
        canvas.saveLayer(new RectF(0, 0, w, h), layerPaint, Canvas.ALL_SAVE_FLAG);

        super.dispatchDraw(canvas);

        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);

        canvas.restore();

        // The border is stroked after restore so the corner erasing cannot remove it.
        if (borderWidth > 0) {
            drawBorder(canvas);
        }
    }

    private void drawBorder(Canvas canvas) {
        final int w = getWidth();
        final int h = getHeight();
        Path path = new Path();
        // A single radius, bottomRightRadius, rounds all four corners of the border; the stroke is
        // centred on the view's edge, so half of its width lies inside the bounds.
        path.addRoundRect(new RectF(0, 0, w, h), bottomRightRadius, bottomRightRadius,
                Path.Direction.CCW);
        canvas.drawPath(path, borderPaint);
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            // The path goes from (0, r) to the corner and on to (r, 0), then back along the
            // quarter arc, enclosing the sliver between square corner and circle; with r = 20 that
            // is a 20 by 20 square minus a quarter disc.
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2.0f, topLeftRadius * 2.0f), -90.0f, -90.0f);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            final int w = getWidth();
            Path path = new Path();
            path.moveTo(w - topRightRadius, 0);
            path.lineTo(w, 0);
            path.lineTo(w, topRightRadius);
            // Same shape mirrored: the arc's oval spans the last 2r pixels of width, starting at 0
            // degrees and sweeping back to the top edge.
            path.arcTo(new RectF(w - topRightRadius * 2.0f, 0, w, topRightRadius * 2.0f), 0.0f,
                    -90.0f);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            final int h = getHeight();
            Path path = new Path();
            path.moveTo(0, h - bottomLeftRadius);
            path.lineTo(0, h);
            path.lineTo(bottomLeftRadius, h);
            path.arcTo(new RectF(0, h - bottomLeftRadius * 2.0f, bottomLeftRadius * 2.0f, h),
                    90.0f, 90.0f);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            final int h = getHeight();
            final int w = getWidth();
            Path path = new Path();
            path.moveTo(w - bottomRightRadius, h);
            path.lineTo(w, h);
            path.lineTo(w, h - bottomRightRadius);
            path.arcTo(
                    new RectF(w - bottomRightRadius * 2.0f, h - bottomRightRadius * 2.0f, w, h),
                    0.0f, 90.0f);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }
}
