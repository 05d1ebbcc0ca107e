/*
 * Draws a circular progress indicator: a translucent filled disc with a rounded arc on top that
 * grows clockwise from twelve o'clock in proportion to currentProgress over maxProgress. Colors
 * and a maximum of 180 * 1000 are set in the constructor, and the stroke width comes from
 * attributes. The paints are built once after that, so later color or stroke changes are not
 * picked up; only progress and maximum change after construction.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.R;

public class RecordProgressBar extends View {

    private static final String TAG = "RecordProgressBar";

    private float strokeWidth;           //画笔宽度
    private int trackColor;          //画笔颜色 透明色
    private int progressColor;           //画笔颜色 进度颜色
    private int maxProgress;
    private int currentProgress;

    private Paint fillPaint;
    private Paint strokePaint;

    public RecordProgressBar(Context context) {
        this(context, null);
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackColor = Color.parseColor("#33c67bff");
        progressColor = Color.parseColor("#c67bff");
        maxProgress = 180 * 1000;
        currentProgress = 0;
        readAttributes(context, attrs);
        initPaints();
    }


    private void readAttributes(Context context, AttributeSet attributeSet) {

        TypedArray array = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.RecordProgressBar, 0, 0);
        // Index 0 is the first attribute of the RecordProgressBar styleable; without it the stroke
        // is 3 pixels.
        strokeWidth = array.getDimension(0, 3f);
        array.recycle();
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() / 2;
        int h = getHeight() / 2;
        Logger2.debug(TAG, "onDraw:" + ",currentProgress:" + currentProgress);
        //画无动画底部颜色
        canvas.drawCircle(w, h, w, fillPaint);
        // Insetting the radius by half the stroke keeps the arc inside the disc; with width 200
        // and stroke 6, w is 100, radius is 97 and the oval spans 3 to 197.
        int radius = (int) (w - strokeWidth / 2);
        RectF oval = new RectF(w - radius, h - radius, w + radius, h + radius);
        if (currentProgress != 0) {
            Logger2.debug(TAG, "currentProgress:" + currentProgress);
            // The sweep uses integer math; e.g. 45000 * 360 / 180000 gives 90 degrees, a quarter
            // circle.
            canvas.drawArc(oval, -90, currentProgress * 360 / maxProgress, false, strokePaint);
        }
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        // A new maximum does not trigger a redraw; it shows at the next invalidation.
        Logger2.debug(TAG, "最大值:" + maxProgress);
    }

    public void setProgress(int progress) {
        this.currentProgress = progress;
        Logger2.debug(TAG, "setProgress currentProgress:" + this.currentProgress);
        // postInvalidate lets progress be updated from a thread other than the UI thread.
        postInvalidate();
    }


    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(trackColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(progressColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
    }
}
