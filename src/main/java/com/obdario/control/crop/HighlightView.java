/*
 * Crop box kept in bitmap coordinates and mapped to the screen with a copy of the image matrix.
 * getHit classifies a screen touch as an edge grab, a move or nothing. handleMotion turns the
 * screen delta into bitmap units and then either slides the box within the image or grows it about
 * its centre, keeping the aspect ratio for circles or when asked.
 */
package com.obdario.control.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * 裁剪框: 以图片坐标保存，按图片矩阵画到屏幕上；框内拖动为移动，拖边角为缩放（可保持宽高比）
 */
public class HighlightView {

    /**
     * Edge values are bit flags, so a corner grab combines two, for example GROW_LEFT | GROW_TOP =
     * 10; MOVE is returned only when no edge flag is set.
     */
    static final int NONE = 0, MOVE = 1, GROW_LEFT = 2, GROW_RIGHT = 4, GROW_TOP = 8, GROW_BOTTOM = 16;
    private static final float HYSTERESIS = 24f;
    private static final float MIN_SIZE = 25f;

    private final View context;
    private Matrix matrix;
    private RectF imageRect;
    RectF cropRect;
    private boolean circle;
    private boolean maintainAspect;
    private float aspect;
    private boolean focused;
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shade = new Paint();

    public HighlightView(View context) {
        this.context = context;
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(3f);
        outline.setColor(Color.WHITE);
        shade.setColor(0x88000000);
    }

    public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspect) {
        this.matrix = new Matrix(m);
        this.imageRect = new RectF(imageRect);
        this.cropRect = new RectF(cropRect);
        this.circle = circle;
        // A circle always keeps its aspect. The aspect is width over height, with the height
        // floored at 1, so a 300 x 200 box gives 1.5.
        this.maintainAspect = maintainAspect || circle;
        this.aspect = cropRect.width() / Math.max(1f, cropRect.height());
    }

    public void setMatrix(Matrix m) {
        this.matrix = new Matrix(m);
    }

    public void setFocus(boolean focus) {
        focused = focus;
    }

    public boolean hasFocus() {
        return focused;
    }

    /** 图片坐标下的裁剪区域 */
    public Rect getCropRect() {
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    RectF screenRect() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        return r;
    }

    public void draw(Canvas canvas) {
        RectF r = screenRect();
        Path path = new Path();
        if (circle) {
            path.addCircle(r.centerX(), r.centerY(), r.width() / 2, Path.Direction.CW);
        } else {
            path.addRect(r, Path.Direction.CW);
        }
        // Clips out the box so the translucent shade covers only the area around it; the restore
        // lets the outline draw without that clip.
        canvas.save();
        canvas.clipOutPath(path);
        canvas.drawRect(0, 0, context.getWidth(), context.getHeight(), shade);
        canvas.restore();
        canvas.drawPath(path, outline);
    }

    /** 屏幕上的触点落在框的哪一部分 */
    public int getHit(float x, float y) {
        RectF r = screenRect();
        int edges = NONE;
        // An edge counts only when the touch also lies within that side's span plus the tolerance,
        // so a point far along the same line does not grab it.
        boolean vertical = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
        boolean horizontal = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
        if (Math.abs(r.left - x) < HYSTERESIS && vertical) edges |= GROW_LEFT;
        if (Math.abs(r.right - x) < HYSTERESIS && vertical) edges |= GROW_RIGHT;
        if (Math.abs(r.top - y) < HYSTERESIS && horizontal) edges |= GROW_TOP;
        if (Math.abs(r.bottom - y) < HYSTERESIS && horizontal) edges |= GROW_BOTTOM;
        if (edges == NONE && r.contains(x, y)) edges = MOVE;
        return edges;
    }

    /** 按屏幕位移 dx/dy 移动或缩放 */
    public void handleMotion(int edge, float dx, float dy) {
        float[] d = {dx, dy};
        Matrix inverse = new Matrix();
        // Inverse of the image matrix; mapVectors applies scale and skew but not translation, as a
        // delta needs.
        matrix.invert(inverse);
        inverse.mapVectors(d);
        if (edge == MOVE) {
            // Clamps the offset so the box stays inside the image: with image left 0, box left 10
            // and d[0] = -30, mx = max(-10, -30) = -10.
            float mx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, d[0]));
            float my = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, d[1]));
            cropRect.offset(mx, my);
        } else if (edge != NONE) {
            // Dragging a left or top edge outward gives a negative delta, so it is negated to mean
            // growth.
            float gx = ((edge & GROW_LEFT) != 0 ? -d[0] : 0) + ((edge & GROW_RIGHT) != 0 ? d[0] : 0);
            float gy = ((edge & GROW_TOP) != 0 ? -d[1] : 0) + ((edge & GROW_BOTTOM) != 0 ? d[1] : 0);
            if (maintainAspect) {
                // The horizontal change drives the vertical one when it is non-zero; otherwise
                // height drives width. With aspect 1.5 and gx = 30, gy becomes 20.
                if (gx != 0) gy = gx / aspect; else gx = gy * aspect;
            }
            grow(gx, gy);
        }
        context.invalidate();
    }

    private void grow(float gx, float gy) {
        RectF r = new RectF(cropRect);
        // Negative half-insets grow the box about its centre: gx = 20 widens it by 10 on each
        // side.
        r.inset(-gx / 2, -gy / 2);
        // A result below MIN_SIZE or larger than the image is dropped entirely, leaving the box
        // unchanged.
        if (r.width() < MIN_SIZE || r.height() < MIN_SIZE
                || r.width() > imageRect.width() || r.height() > imageRect.height()) {
            return;
        }
        // Moves the grown box back inside the image without resizing it; the size check above
        // guarantees it fits.
        if (r.left < imageRect.left) r.offset(imageRect.left - r.left, 0);
        if (r.right > imageRect.right) r.offset(imageRect.right - r.right, 0);
        if (r.top < imageRect.top) r.offset(0, imageRect.top - r.top);
        if (r.bottom > imageRect.bottom) r.offset(0, imageRect.bottom - r.bottom);
        cropRect.set(r);
    }
}
