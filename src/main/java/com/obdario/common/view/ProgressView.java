/*
 * Draws a circular progress ring. A full ring is drawn in the default colour, then a gradient arc
 * starts at twelve o'clock and sweeps clockwise by currentCount / maxCount of a full turn.
 * onMeasure stores the size in fields that onDraw uses for the ring bounds. setMaxCount must come
 * before setCurrentCount, because only setCurrentCount clamps to the maximum and redraws.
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

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;

public class ProgressView extends View {
    private Paint paint;
    private int strokeWidth;

    private int measuredWidth;
    private int measuredHeight;

    /**
     * Read once when the class loads, through ApplicationBase.instance, so that instance must
     * exist before this class is first used. They give the start and end colours of the progress
     * gradient.
     */
    private static final int[] gradientColors = new int[]{ApplicationBase.instance.getResources().getColor(R.color.red_show_start), ApplicationBase.instance.getResources().getColor(R.color.red_show_end)};
    private float currentCount;
    private float maxCount;

    private String currentLevel;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        // A 3 dp stroke; at density 2 this is 6 px, and the ring bounds are inset by the same
        // amount.
        strokeWidth = dpToPx(3);
        initPaint();
    }

    private void initPaint() {
        paint.setAntiAlias(true);                       // 设置抗锯齿
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.TRANSPARENT);
    }

    public String getCrrentLevel() {
        return currentLevel;
    }

    public void setCrrentLevel(String crrentLevel) {
        this.currentLevel = crrentLevel;
    }

    public float getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(float currentCount) {
        // Clamps to the maximum: with maxCount 100, setting 130 stores 100. setMaxCount neither
        // re-clamps nor redraws.
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }

    public float getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by the stroke width so the round-capped stroke, centred on the oval, stays inside
        // the view.
        RectF rectF = new RectF(strokeWidth, strokeWidth, measuredWidth - strokeWidth, measuredHeight - strokeWidth);
        paint.setColor(ApplicationBase.instance.getResources().getColor(R.color.red_show_default));
        canvas.drawArc(rectF, 0, 360, false, paint);
        // For example, 30 / 120 = 0.25 gives a 90° sweep from −90°, the top of the ring, ending at
        // three o'clock.
        float section = currentCount / maxCount;

        // The gradient's end x is scaled by the progress fraction; MIRROR reflects the colours
        // beyond that point.
        LinearGradient linearGradient = new LinearGradient(strokeWidth, strokeWidth, (measuredWidth - strokeWidth) * section, measuredHeight - strokeWidth, gradientColors, null, Shader.TileMode.MIRROR);
        paint.setShader(linearGradient);
        AppLogs.logWarningWithTag("Ryan", "section==" + section);
        canvas.drawArc(rectF, -90, section * 360, false, paint);
        // Clears the shader so the next frame's background ring is drawn in the plain colour.
        paint.setShader(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the offered width for EXACTLY and AT_MOST; UNSPECIFIED gives 0.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = widthSize;
        } else {
            measuredWidth = 0;
        }
        // wrap_content or UNSPECIFIED height gives 15 dp; only an exact height is used as given.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            measuredHeight = dpToPx(15);
        } else {
            measuredHeight = heightSize;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 3 dp at density 2.75 gives (int) 8.75 = 8 px, and −3 dp
        // gives −8.
        return (int) ((dp >= 0 ? 1 : -1) * 0.5f + dp * density);
    }
}
