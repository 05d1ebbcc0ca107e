/*
 * Draws a ring widget: an optional filled circle, a full base ring, and a selection arc sweeping
 * clockwise from the top. The constructor reads sizes and colors from the SuperCircleView
 * attributes. onLayout derives the center and two ring rectangles from the measured size, and
 * onDraw uses them, so drawing relies on layout having run. setSelect sets the sweep of the arc in
 * degrees, and setShowInnerCircle toggles the filled circle and which rectangle the base ring
 * uses.
 */
package com.obdario.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obdario.R;

public class SuperCircleView extends View {
    private Paint paint;
    private final String TAG = SuperCircleView.class.getSimpleName();

    //半径
    private int radius;

    //细环和圆弧的画笔宽度
    private float strokeWidth;

    //细环之间的空隙度数
    private int gapWidth;

    //每段圆弧的度数
    private float gapAngle;
    private int viewWidth;
    private int viewHeight;
    //没选中贴近的圆环颜色
    private int unselectedColor;

    //未选中灰色大圆
    private int grayColor;
    //选中的大小圆的颜色
    private int circleColor;

    private int centerX;
    private int centerY;
    //选中的个数
    private int selectCount;
    //细环圆弧的范围，分大小圆
    private RectF outerRect;
    private RectF innerRect;

    //选中的圆弧度数
    private int selectedProgress = 0;
    //为true时不绘制选中圆弧
    private boolean showSelect = false;
    private boolean showInnerCircle = false;

    public SuperCircleView(Context context) {
        this(context, null);
    }

    public SuperCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index into the styleable array; the defaults are radius 400,
        // stroke 40, count 7 and gap 3.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SuperCircleView);
        radius = (int) ta.getDimension(3, 400);
        strokeWidth = ta.getDimension(6, 40);
        selectCount = ta.getInteger(8, 7);
        gapWidth = ta.getInteger(7, 3);
        circleColor = ta.getColor(0, context.getResources().getColor(R.color.white));
        grayColor = ta.getColor(2, context.getResources().getColor(R.color.gray));
        unselectedColor = ta.getColor(5, context.getResources().getColor(R.color.gray));
        showSelect = ta.getBoolean(1, false);
        selectedProgress = ta.getInt(4, 0);

        ta.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        setWillNotDraw(false);
    }


    private void drawSelectedArc(Canvas canvas) {
        //绘制选中色带
        Paint arcPaint = new Paint(paint);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(circleColor);
        if (!showSelect) {
            // The sweep is selectedProgress degrees starting at 270, which is 12 o'clock; e.g. 90
            // covers the ring from the top to 3 o'clock.
            canvas.drawArc(outerRect, 270, selectedProgress, false, arcPaint);

        }

    }

    private void drawBaseRing(Canvas canvas) {
        //显示内圆时画外环，否则画内环
        Paint unpressPaint = new Paint(paint);
        unpressPaint.setStyle(Paint.Style.STROKE);
        unpressPaint.setStrokeWidth(strokeWidth);
        unpressPaint.setColor(unselectedColor);
        // With the filled circle shown, the base ring uses the outer rectangle; otherwise it uses
        // the inner one.
        canvas.drawArc(showInnerCircle ? outerRect : innerRect, 270, 360, false, unpressPaint);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When showSelect is on and selectedProgress exceeds selectCount, nothing at all is drawn.
        if (showSelect && selectedProgress > selectCount) { //选中数大于规定数时不绘制
            return;
        }
        if (showInnerCircle) {
            paint.setColor(circleColor);
            // Uses the radius attribute, independent of the view size.
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
        //先画底环
        drawBaseRing(canvas);
        drawSelectedArc(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //获取view宽高
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();


        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        // The outer rectangle is inset by half a stroke so the stroke stays inside the view, and
        // the inner one is a further stroke width in; e.g. a 200 px square with stroke 40 gives
        // outer (20,20,180,180) and inner (60,60,140,140).
        outerRect = new RectF(strokeWidth / 2, strokeWidth / 2, viewWidth - strokeWidth / 2,
                viewHeight - strokeWidth / 2);
        innerRect = new RectF(strokeWidth * 3 / 2, strokeWidth * 3 / 2, viewWidth - strokeWidth * 3 / 2,
                viewHeight - strokeWidth * 3 / 2);
        gapAngle = (360 - gapWidth * selectCount) / selectCount;

    }

    /**
     * 设置已经选中圆弧的选中个数
     */
    public void setSelect(int count) {
        // Used directly as the sweep angle of the arc in degrees.
        this.selectedProgress = count;
        invalidate();
    }


    public void setSelectCount(int selectCount) {
        // Neither this nor setShowSelect redraws, so the change appears at the next draw.
        this.selectCount = selectCount;
    }

    public void setShowInnerCircle(boolean mIsCompleted) {
        this.showInnerCircle = mIsCompleted;
        invalidate();
    }


    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }
}
