/*
 * Draws its image clipped to a circle or a rounded rectangle, optionally tinted by a mask color
 * and framed by an outer border, plus an inner border in circle mode. XML attributes and the
 * setters feed shared geometry (the radius arrays, borderRect and viewRect), which onSizeChanged
 * and the setters recompute before onDraw uses it. onDraw renders the image into an offscreen
 * layer, removes everything outside the shape with a Porter-Duff mode chosen by API level, applies
 * the mask, then strokes the borders on top. XML dimensions arrive in pixels, while the public
 * width and radius setters take dp.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.rensavio.obdario.commonlibrary.R;

public class RoundImageView extends AppCompatImageView {
    private Context context;
    /**
     * When false, onDraw shrinks the image about the view center so it fits inside the outer and
     * inner borders; when true the image is drawn at full size.
     */
    private boolean coverSrc;
    private boolean circle;
    private int borderWidth;
    private int borderColor = Color.WHITE;
    private int innerBorderWidth;
    private int innerBorderColor = Color.WHITE;
    /**
     * A positive value overrides all four per-corner radii; the per-corner setters set it to zero
     * so their own values take effect.
     */
    private int cornerRadius;
    private int cornerTopLeftRadius;
    private int cornerTopRightRadius;
    private int cornerBottomLeftRadius;
    private int cornerBottomRightRadius;
    /**
     * Zero means no mask is drawn.
     */
    private int maskColor;

    private int viewWidth;
    private int viewHeight;

    private float circleRadius;
    /**
     * Both arrays hold x/y pairs for top-left, top-right, bottom-right and bottom-left, the order
     * Path.addRoundRect expects. cornerRadii shapes the border stroke on borderRect; borderRadii,
     * smaller by half the border width, shapes the clip on viewRect.
     */
    private float[] cornerRadii;
    private float[] borderRadii;
    private RectF borderRect;
    private RectF viewRect;
    private Paint paint;
    private Path path;

    private Xfermode xfermode;
    private Path clipPath;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, 0, 0);
        // Only attributes actually set in XML are visited, so unset ones keep their field
        // defaults, such as the white border colors.
        for (int i = 0; i < array.getIndexCount(); i++) {
            int index = array.getIndex(i);
            if (index == R.styleable.RoundImageView_is_cover_src) {
                coverSrc = array.getBoolean(index, coverSrc);
            } else if (index == R.styleable.RoundImageView_is_circle) {
                circle = array.getBoolean(index, circle);
            } else if (index == R.styleable.RoundImageView_round_border_width) {
                borderWidth = array.getDimensionPixelSize(index, borderWidth);
            } else if (index == R.styleable.RoundImageView_round_border_color) {
                borderColor = array.getColor(index, borderColor);
            } else if (index == R.styleable.RoundImageView_inner_border_width) {
                innerBorderWidth = array.getDimensionPixelSize(index, innerBorderWidth);
            } else if (index == R.styleable.RoundImageView_inner_border_color) {
                innerBorderColor = array.getColor(index, innerBorderColor);
            } else if (index == R.styleable.RoundImageView_corner_radius) {
                cornerRadius = array.getDimensionPixelSize(index, cornerRadius);
            } else if (index == R.styleable.RoundImageView_corner_top_left_radius) {
                cornerTopLeftRadius = array.getDimensionPixelSize(index, cornerTopLeftRadius);
            } else if (index == R.styleable.RoundImageView_corner_top_right_radius) {
                cornerTopRightRadius = array.getDimensionPixelSize(index, cornerTopRightRadius);
            } else if (index == R.styleable.RoundImageView_corner_bottom_left_radius) {
                cornerBottomLeftRadius = array.getDimensionPixelSize(index, cornerBottomLeftRadius);
            } else if (index == R.styleable.RoundImageView_corner_bottom_right_radius) {
                cornerBottomRightRadius = array.getDimensionPixelSize(index, cornerBottomRightRadius);
            } else if (index == R.styleable.RoundImageView_mask_color) {
                maskColor = array.getColor(index, maskColor);
            }
        }
        array.recycle();

        cornerRadii = new float[8];
        borderRadii = new float[8];
        borderRect = new RectF();
        viewRect = new RectF();
        paint = new Paint();
        path = new Path();
        // O_MR1 is API 27. Up to that level the shape itself is drawn with DST_IN to keep only the
        // image under it; later levels draw the view rectangle minus the shape with DST_OUT to
        // erase the outside.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            clipPath = new Path();
        } else {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            clipPath = new Path();
        }

        // The view size is still zero here, so the rectangles are filled in later by
        // onSizeChanged.
        computeRadii();
        resetInnerBorderWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer limits the transfer mode to the image drawn inside it. Borders are
        // drawn after restore, so they are not clipped.
        canvas.saveLayer(viewRect, null, Canvas.ALL_SAVE_FLAG);
        if (!coverSrc) {
            // Example: a 100 px wide view with a 4 px border and a 2 px inner border is scaled by
            // (100 - 8 - 4) / 100 = 0.88 horizontally.
            float scaleX = (viewWidth - borderWidth * 2 - innerBorderWidth * 2) * 1.0f / viewWidth;
            float scaleY = (viewHeight - borderWidth * 2 - innerBorderWidth * 2) * 1.0f / viewHeight;
            canvas.scale(scaleX, scaleY, viewWidth / 2.0f, viewHeight / 2.0f);
        }
        super.onDraw(canvas);
        // The paint and path are shared with border drawing, which leaves a stroke style and color
        // behind, so both are reset before the clip shape is built; clipPath is used only on newer
        // API levels.
        paint.reset();
        path.reset();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            clipPath.reset();
        }
        if (circle) {
            path.addCircle(viewWidth / 2.0f, viewHeight / 2.0f, circleRadius, Path.Direction.CCW);
        } else {
            path.addRoundRect(viewRect, borderRadii, Path.Direction.CCW);
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(xfermode);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            canvas.drawPath(path, paint);
        } else {
            clipPath.addRect(viewRect, Path.Direction.CCW);
            clipPath.op(path, Path.Op.DIFFERENCE);
            canvas.drawPath(clipPath, paint);
        }
        paint.setXfermode(null);
        // The mask fills the shape with no transfer mode, tinting the image inside the layer.
        if (maskColor != 0) {
            paint.setColor(maskColor);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
        drawBorders(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The border rectangle is updated first because in coverSrc mode viewRect copies
        // borderRect.
        updateBorderRect();
        updateViewRect();
    }

    public void setBorderColor(@ColorInt int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        // Converts from dp and keeps cornerRadius, so only the border inset and the clip radii,
        // which are reduced by half the border, change.
        this.borderWidth = dpToPx(borderWidth);
        updateRadii(false);
    }

    public void setCornerBottomLeftRadius(int cornerBottomLeftRadius) {
        this.cornerBottomLeftRadius = dpToPx(cornerBottomLeftRadius);
        // Passing true clears cornerRadius so the per-corner values are used.
        updateRadii(true);
    }

    public void setCornerBottomRightRadius(int cornerBottomRightRadius) {
        this.cornerBottomRightRadius = dpToPx(cornerBottomRightRadius);
        updateRadii(true);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = dpToPx(cornerRadius);
        updateRadii(false);
    }

    public void setCornerTopLeftRadius(int cornerTopLeftRadius) {
        this.cornerTopLeftRadius = dpToPx(cornerTopLeftRadius);
        updateRadii(true);
    }

    public void setCornerTopRightRadius(int cornerTopRightRadius) {
        this.cornerTopRightRadius = dpToPx(cornerTopRightRadius);
        updateRadii(true);
    }

    public void setInnerBorderColor(@ColorInt int innerBorderColor) {
        this.innerBorderColor = innerBorderColor;
        invalidate();
    }

    public void setInnerBorderWidth(int innerBorderWidth) {
        this.innerBorderWidth = dpToPx(innerBorderWidth);
        resetInnerBorderWidth();
        invalidate();
    }

    public void setMaskColor(@ColorInt int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel: at density 2.625, 3 dp is 7.875, and adding 0.5 before
        // truncation gives 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void drawBorders(Canvas canvas) {
        if (circle) {
            if (borderWidth > 0) {
                // The stroke is centered on its radius, so circleRadius minus half the width keeps
                // it inside the view; the inner ring is placed just inside the outer one.
                drawCircleBorder(canvas, borderWidth, borderColor, circleRadius - borderWidth / 2.0f);
            }
            if (innerBorderWidth > 0) {
                drawCircleBorder(canvas, innerBorderWidth, innerBorderColor,
                        circleRadius - borderWidth - innerBorderWidth / 2.0f);
            }
        } else {
            if (borderWidth > 0) {
                // Non-circle views draw only the outer border, because innerBorderWidth is held at
                // zero for them.
                drawRoundBorder(canvas, borderWidth, borderColor, borderRect, cornerRadii);
            }
        }
    }

    private void resetInnerBorderWidth() {
        // Inner borders exist only in circle mode, so leaving circle mode, or setting an inner
        // width on a rounded rectangle, forces the width to zero.
        if (!circle) {
            innerBorderWidth = 0;
        }
    }

    private void updateViewRect() {
        if (circle) {
            // Example: a 120×80 view gets a radius of 40 and a viewRect of (20, 0, 100, 80), the
            // centered square that holds the circle.
            circleRadius = Math.min(viewWidth, viewHeight) / 2.0f;
            viewRect.set(viewWidth / 2.0f - circleRadius, viewHeight / 2.0f - circleRadius,
                    viewWidth / 2.0f + circleRadius, viewHeight / 2.0f + circleRadius);
        } else {
            viewRect.set(0, 0, viewWidth, viewHeight);
            if (coverSrc) {
                // viewRect takes the same bounds as borderRect.
                viewRect.set(borderRect);
            }
        }
    }

    private void updateRadii(boolean isReset) {
        if (isReset) {
            cornerRadius = 0;
        }
        computeRadii();
        updateBorderRect();
        updateViewRect();
        invalidate();
    }

    private void updateBorderRect() {
        // Insetting by half the border width keeps a stroke centered on this rectangle inside the
        // view: a 4 px border on a 100×60 view gives (2, 2, 98, 58). Circle mode leaves the
        // rectangle unchanged.
        if (!circle) {
            borderRect.set(borderWidth / 2.0f, borderWidth / 2.0f,
                    viewWidth - borderWidth / 2.0f, viewHeight - borderWidth / 2.0f);
        }
    }

    /**
     * @param coverSrc Whether the image also covers the border area
     */
    public void setCoverSrc(boolean coverSrc) {
        this.coverSrc = coverSrc;
        // borderRect does not depend on this flag, so only viewRect is recomputed.
        updateViewRect();
        invalidate();
    }


    /**
     * Draw border for circle views
     */
    private void drawCircleBorder(Canvas canvas, int borderWidth, int borderColor, float radius) {
        preparePaint(borderWidth, borderColor);
        path.addCircle(viewWidth / 2.0f, viewHeight / 2.0f, radius, Path.Direction.CCW);
        canvas.drawPath(path, paint);
    }

    /**
     * Draw border for non-circle views
     */
    private void drawRoundBorder(Canvas canvas, int borderWidth, int borderColor, RectF rect, float[] radii) {
        preparePaint(borderWidth, borderColor);
        path.addRoundRect(rect, radii, Path.Direction.CCW);
        canvas.drawPath(path, paint);
    }

    private void preparePaint(int borderWidth, int borderColor) {
        // Clearing the shared path stops an earlier shape from being stroked again.
        path.reset();
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Compute radii for each corners and border
     */
    private void computeRadii() {
        // Circle mode leaves both arrays unchanged, since the circle path does not use them.
        if (circle) return;

        if (cornerRadius > 0) {
            for (int i = 0; i < cornerRadii.length; ++i) {
                cornerRadii[i] = cornerRadius;
                // Example: a cornerRadius of 10 with a 4 px border gives 10 for the stroke and 8
                // for the clip.
                borderRadii[i] = cornerRadius - borderWidth / 2.0f;
            }
        } else {
            cornerRadii[0] = cornerRadii[1] = cornerTopLeftRadius;
            cornerRadii[2] = cornerRadii[3] = cornerTopRightRadius;
            cornerRadii[4] = cornerRadii[5] = cornerBottomRightRadius;
            cornerRadii[6] = cornerRadii[7] = cornerBottomLeftRadius;
            borderRadii[0] = borderRadii[1] = cornerTopLeftRadius - borderWidth / 2.0f;
            borderRadii[2] = borderRadii[3] = cornerTopRightRadius - borderWidth / 2.0f;
            borderRadii[4] = borderRadii[5] = cornerBottomRightRadius - borderWidth / 2.0f;
            borderRadii[6] = borderRadii[7] = cornerBottomLeftRadius - borderWidth / 2.0f;
        }
    }

    public void setCircle(boolean circle) {
        // Changing the shape affects the inner-border width, the radii and both rectangles, so all
        // of them are recomputed before the redraw.
        this.circle = circle;
        resetInnerBorderWidth();
        computeRadii();
        updateBorderRect();
        updateViewRect();
        invalidate();
    }
}
