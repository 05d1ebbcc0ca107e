/*
 * Draws a progress ring: a faint white full circle and a green arc, both starting at the top, with
 * the arc covering value/max of the 360 degree sweep. setMax must come before setValue, since the
 * sweep is computed only when the value is set. onDraw draws both arcs in an oval inset by half
 * the stroke width, so the stroke stays inside the view.
 */
package com.obdario.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.AppTool;

public class ArcView extends View {

    private Paint backgroundPaint;      // 背景圆环画笔
    private Paint progressPaint;         // 进度画笔


    /**
     * Canvas angles run clockwise from 3 o'clock, so 270 is 12 o'clock.
     */
    private float startAngle = 270;        // 开始角度(默认从12点钟方向开始)
    private float sweepAngle = 360;        // 扫过角度(默认顺时针)
    private float progressSweep = 0;

    /**
     * 6 dp converted to pixels through the application context when the view is created.
     */
    private float strokeWidth = AppTool.dip2px(ApplicationBase.instance, 6.0f);  // 圆环宽度

    private float max;                   // 最大刻度值
    private float value = 0;             // 当前进度值


    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    private void initPaints() {

        // 白色圆环
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#33FFFFFF"));
        backgroundPaint.setStrokeJoin(Paint.Join.ROUND);    // 设置外边缘
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);    //形状
        backgroundPaint.setStyle(Paint.Style.STROKE);      //设置空心
        backgroundPaint.setStrokeWidth(strokeWidth);       // 设置圆环的宽度

        // 进度圆弧
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.parseColor("#0ABE98"));
        progressPaint.setStrokeJoin(Paint.Join.ROUND);    // 设置外边缘
        progressPaint.setStrokeCap(Paint.Cap.ROUND);    //形状
        progressPaint.setStyle(Paint.Style.STROKE);      //设置空心
        progressPaint.setStrokeWidth(strokeWidth);       // 设置圆环的宽度

    }
    public float getMax() {
        return max;
    }


    public float getValue() {
        return value;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawRing(canvas);
    }

    /**
     * 画圆环和进度
     *
     * @param canvas canvas
     */
    private void drawRing(Canvas canvas) {
        // Insetting each edge by half the stroke keeps the whole ring within the view's width and
        // height.
        final RectF oval = new RectF();
        // 左上角
        oval.left = strokeWidth / 2;
        oval.top = strokeWidth / 2;
        // 右下角
        oval.right = getWidth() - strokeWidth / 2;
        oval.bottom = getHeight() - strokeWidth / 2;

        // 画圆环
        canvas.drawArc(oval, startAngle, sweepAngle, false, backgroundPaint);

        /**画进度*/
        progressPaint.setColor(Color.parseColor("#0ABE98"));
        canvas.drawArc(oval, startAngle, progressSweep, false, progressPaint);
    }


    public void setMax(float max) {
        this.max = max;
    }

    public void setValue(float value) {
        this.value = value;

        // The value is always stored, but from max + 500 up the sweep is left as it was and
        // nothing is redrawn.
        if(this.value >= max + 500){
            return;
        }

        // Example: max 1000 and value 250 give 0.25 x 360 = 90 degrees; values between max and max
        // + 500 give a sweep over 360.
        progressSweep = (value / max) * sweepAngle;
        this.invalidate();

    }


}
