/*
 * Draws a thin ring around the view's bounds and, on top of it, a filled 120-degree arc segment in
 * the same color. onLayout builds the arc rectangle from the measured size, inset by half the
 * stroke width. onDraw uses that rectangle for both the ring and the arc, so layout has to run
 * before the first draw.
 */
package com.obdario.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;

/**
 * Description: 自定义圆环描边，并绘制一段圆弧
 */
public class CircleStrokeView extends View {
    //中心点横坐标
    private int centerX;
    //中心点纵坐标
    private int centerY;
    //描边宽度
    private float strokeWidth = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 1.0F);
    //画笔
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //圆弧外接矩形
    private RectF arcRect;
    //绘制圆弧路径
    private Path arcPath;

    public CircleStrokeView(Context context) {
        this(context, null);
    }

    public CircleStrokeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleStrokeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_B076FE_70));
        paint.setAntiAlias(true);
        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false);
        arcPath = new Path();
    }


    private void drawBackgroundCircle(Canvas canvas){
        Paint cirPaint = new Paint(paint);
        cirPaint.setStyle(Paint.Style.STROKE);
        cirPaint.setStrokeWidth(strokeWidth);
        cirPaint.setColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_B076FE_70));
        // A start of 360 degrees is the same as 0, the 3 o'clock position, and a 360-degree sweep
        // closes the full ring; the copied paint switches to stroke style so only the outline is
        // drawn.
        canvas.drawArc(arcRect,360,360,false,cirPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackgroundCircle(canvas);
        //画弧
        arcPath.reset();
        // Angles run clockwise from 3 o'clock, so 30 to 150 degrees covers the lower part of the
        // ring; the shared paint keeps its default fill style, so the path is filled up to the
        // chord between its two ends.
        arcPath.addArc(arcRect,30,120);
        canvas.drawPath(arcPath, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getMeasuredWidth(),
                height = getMeasuredHeight();
        int rectLeft = 0, rectTop = 0,
                rectRight = width,
                rectBottom = height;
        centerX = width / 2;
        centerY = height / 2;
        // Insetting by half the stroke keeps the stroke, which is centered on the rectangle's
        // edge, inside the view: a 100x100 view with a 3px stroke gives the rectangle (1.5, 1.5,
        // 98.5, 98.5).
        arcRect = new RectF(rectLeft + strokeWidth / 2, rectTop + strokeWidth / 2, rectRight - strokeWidth / 2, rectBottom - strokeWidth / 2);
    }

}
