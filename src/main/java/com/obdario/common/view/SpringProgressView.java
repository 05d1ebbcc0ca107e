/*
 * Draws a horizontal progress bar as a pill: a rounded background the full size of the view, and a
 * rounded fill whose width is currentCount/maxCount of it. The fill is one solid color up to a
 * third and becomes a linear gradient over two or three entries of the colors array as it grows.
 * setCurrentCount clamps the value, and onMeasure supplies a default height of 15 dp.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class SpringProgressView extends View {
    private Paint paint;

    /**
     * Set in onMeasure and read by onDraw for both rectangles.
     */
    private int viewWidth;
    private int viewHeight;

    // 默认渐变色
    private int[] colors = {Color.parseColor("#ffffff"), Color.parseColor("#ffffff")};
    // 背景色
    private int backgroundColor = Color.parseColor("#000000");
    // 当前值
    private float currentCount;
    // 最大值
    private float maxCount = 100;

    public SpringProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpringProgressView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
    }

    public void setColors(int[] color, int backgroundColor) {
        this.colors = color;
        this.backgroundColor = backgroundColor;

        invalidate();
    }

    public float getCurrentCount() {
        return currentCount;
    }

    public float getMaxCount() {
        return maxCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint = new Paint();
        paint.setAntiAlias(true);

        // Using half the height as the corner radius makes both ends fully round.
        final int radius = viewHeight / 2;
        paint.setColor(backgroundColor);
        RectF bgRectF = new RectF(0, 0, viewWidth, viewHeight);
        canvas.drawRoundRect(bgRectF, radius, radius, paint);

        // e.g. with max 100, current 50 and width 200, cc is 0.5 and the fill is 100 px wide.
        float cc = currentCount / maxCount;
        RectF cRectF = new RectF(0, 0, viewWidth * cc, viewHeight);

        // Up to one third the fill is colors[0]; exactly zero paints it transparent, so only the
        // background shows.
        if (cc <= 0.33333334f) {
            if (cc != 0) {
                paint.setColor(colors[0]);
            } else {
                paint.setColor(Color.TRANSPARENT);
            }
        } else {
            // Above two thirds three colors are used, so colors needs at least three entries by
            // then, because arraycopy reads that many.
            int length = cc <= 0.6666667f ? 2 : 3;
            final int[] colorPoints = new int[length];
            System.arraycopy(colors, 0, colorPoints, 0, length);

            float[] p = new float[length];
            if (length == 2) {
                p[0] = 0;
                p[1] = 1 - p[0];
            } else {
                p[0] = 0;
                p[1] = maxCount / 3 / currentCount;
                p[2] = 1 - p[0] * 2;
            }
            p[p.length - 1] = 1.0f;

            // The gradient runs from (3,3) to the end of the fill and is mirrored beyond it.
            LinearGradient lg = new LinearGradient(3, 3, (viewWidth - 3) * cc, viewHeight - 3,
                    colorPoints, null, Shader.TileMode.MIRROR);
            paint.setShader(lg);
        }
        canvas.drawRoundRect(cRectF, radius, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An UNSPECIFIED width gives 0, and an AT_MOST or UNSPECIFIED height falls back to 15 dp.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            viewWidth = widthSize;
        } else {
            viewWidth = 0;
        }

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            viewHeight = dpToPx(15);
        } else {
            viewHeight = heightSize;
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setCurrentCount(float count) {
        // Zero stays zero, any other value below 5 (negatives included) becomes 5, and values
        // above maxCount are capped; e.g. 3 gives 5, and 150 with max 100 gives 100.
        if (count == 0) {
            count = 0;
        } else if (count < 5) {
            count = 5;
        }

        currentCount = count > maxCount ? maxCount : count;

        invalidate();
    }

    public void setMaxCount(float maxCount) {
        // Nothing is redrawn here; the new maximum takes effect at the next draw and does not
        // re-cap currentCount.
        this.maxCount = maxCount;
    }

    /**
     * 格式化dp-->px
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero; e.g. at density 2.75, 15 dp becomes 41.25 + 0.5 = 41.75,
        // stored as 41.
        return (int) (dp * density + (dp >= 0 ? 1 : -1) * 0.5f);
    }
}
