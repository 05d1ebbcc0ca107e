/*
 * Draws a circular progress indicator: a full background ring, then either a stroked arc or a
 * filled pie slice sized by progress relative to max, with an optional percentage label in ring
 * mode. Colours, sizes, max, the label flag, style and start angle come from XML attributes with
 * defaults, and the setters for them only store values. max and progress use synchronized
 * accessors, and setProgress clamps the value and calls postInvalidate so that it can be driven
 * from a background thread.
 */
package com.obdario.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.obdario.R;

/**
 * 自定义带进度的圆形控件
 */
public class RoundProgressBar extends View {
    /**
     * 画笔
     */
    private Paint paint = new Paint();
    /**
     * 圆环的颜色
     */
    private int cricleColor;
    /**
     * 圆环进度的颜色
     */
    private int cricleProgressColor;
    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;
    /**
     * 中间进度百分比的字符串的字体
     */
    private float textSize;
    /**
     * 圆环的宽度
     */
    private float roundWidth;
    /**
     * 最大进度
     */
    private int max;
    /**
     * 当前进度
     */
    private int progress;
    /**
     * 是否显示中间的进度
     */
    private boolean showText;
    /**
     * 进度的风格，实心或者空心
     * 如果style=0，STROKE空心圆环，
     * 如果style=1，FILL实心，并且是扇形，
     * 起始角度默认270，即从-90起始画线
     */
    public static final int MODE_RING = 0;
    public static final int MODE_FILL = 1;
    /**
     * MODE_RING or MODE_FILL; any other value draws only the background ring, with no label and no
     * arc.
     */
    private int style;
    /**
     * Angles follow Canvas.drawArc, measured clockwise from the 3 o'clock position, so 270 starts
     * the sweep at 12 o'clock.
     */
    public int startAngle = 270;
    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public int getCricleColor() {
        return cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    /**
     * Shares the instance lock with setMax, setProgress and getProgress.
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * 获取进度.需要同步
     *
     * @return
     */
    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre and radius come from the width alone, and the radius subtracts half the
        // stroke so the ring stays inside the bounds: width 100 and roundWidth 5 give centre 50
        // and radius 47.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        paint.setColor(cricleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
        int percent = (int) ((float) progress / (float) max * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        // The label is drawn only in ring mode and only when the rounded-down percentage is
        // non-zero, so 33 of 100 shows "33%" but 0 of 100 shows nothing; its baseline sits half a
        // text size below the centre to centre it roughly.
        if (showText && percent != 0 && style == MODE_RING) {
            canvas.drawText(percent + "%", centre - textWidth / 2, centre
                    + textSize / 2, paint); // 画出进度百分比
        }
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(cricleProgressColor); // 设置进度的颜色
        // Bounding box of the ring's centre line, shared by both arc styles.
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

        switch (style) {
            case MODE_RING:
                paint.setStyle(Paint.Style.STROKE);
                // Integer math: 360 * progress is computed before dividing, e.g. 33/100 gives 118
                // degrees. A max of 0 draws no arc.
                canvas.drawArc(oval, startAngle, max == 0 ? 0 : 360 * progress / max, false, paint); // 根据进度画圆弧
                break;
            case MODE_FILL:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Fill mode draws a pie wedge to the centre (useCenter true) using float division,
                // so 1 of 3 sweeps 120 degrees; zero progress draws nothing.
                if (progress != 0){
                    canvas.drawArc(oval, startAngle, 360 * ((float)progress / (float)max), true, paint); // 根据进度画圆弧
                }
                break;
        }
    }

    /**
     * Like the other plain setters, this only stores the value, and the change appears at the next
     * redraw.
     */
    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    /**
     * 0 is accepted; in ring mode onDraw then draws no arc.
     */
    public synchronized void setMax(int max) {
        // Only negative values throw; the current progress is not re-clamped and no redraw is
        // requested.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Out-of-range values are clamped into 0..max before storing, so with max 100, 150 becomes
        // 100 and -5 becomes 0; postInvalidate schedules the redraw from any thread.
        if (progress < 0) {
            progress = 0;
        }

        if (progress > max) {
            progress = max;
        }

        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Defaults when an attribute is absent: red ring, green progress, text size 15 and ring
        // width 5 in pixels, max 100, label shown, ring style and start angle 270.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        cricleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor,
                Color.RED);
        cricleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor,
                Color.GREEN);
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize,
                15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth,
                5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        showText = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable,
                true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);

        startAngle = mTypedArray.getInteger(R.styleable.RoundProgressBar_startAngle,270);
        // Recycling returns the TypedArray for reuse, so every value must be read before this.
        mTypedArray.recycle();
    }

}
