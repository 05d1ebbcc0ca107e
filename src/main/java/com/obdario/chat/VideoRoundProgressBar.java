/*
 * Draws a circular progress indicator: a full background ring, an optional centred percentage, and
 * a progress arc that starts at the top (270 degrees) and grows clockwise. Colours, sizes, max,
 * the text flag and the style come from the RoundProgressBar styleable and can be changed later
 * through the setters. setProgress clamps its value and calls postInvalidate, so a worker thread
 * can drive it. getMax, getProgress, setMax and setProgress are synchronized on the view.
 */
package com.obdario.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

/**
 * 自定义圆形进度条
 *
 */
public class VideoRoundProgressBar extends View {
    private Paint paint;
    private int circleColor;           // 圆环颜色
    private int circleProgressColor;   // 圆环进度颜色
    private int textColor;             // 中间进度百分比的字符串的颜色
    private float textSize;             // 中间进度百分比的字符串的字体
    private float roundWidth;           // 圆环的宽度

    private int max;                    // 最大进度
    private int progress;               // 当前进度
    private boolean showText;           // 是否显示中间的进度

    private int style;                  // 进度的风格，实心或者空心

    private int oneDpPx;                // 1dp 的像素

    public static final int STYLE_STROKE = 0;
    public static final int STYLE_FILL = 1;

    public VideoRoundProgressBar(Context context) {
        this(context, null);
    }

    public VideoRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        oneDpPx=DensityUtils.dp2px(ApplicationBase.instance,1);
        paint = new Paint();
        // 从自定义属性中获取颜色和宽度、大小
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        // The integer arguments are positions in the R.styleable.RoundProgressBar array. The
        // defaults apply when an attribute is absent: a red ring, green progress, max 100 and the
        // stroke style.
        circleColor = typedArray.getColor(1, 0xFFFF0000);
        circleProgressColor = typedArray.getColor(2, 0xFF00FF00);
        textSize = typedArray.getDimension(7, 15);
        roundWidth = typedArray.getDimension(3, 5);
        max = typedArray.getInteger(0, 100);
        // 是否显示中间的进度
        showText = typedArray.getBoolean(6, true);
        // 获取进度的风格，实心或者空心
        style = typedArray.getInt(5, 0);

        typedArray.recycle();
    }

    public int getCricleColor() {
        return circleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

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

        /**
         * 画最外层的大圆环
         */
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // The radius leaves two ring widths of margin inside half the width. For example, a width
        // of 100px with roundWidth 5 gives centre 50 and radius 40. Only the width is used, so on
        // a taller view the circle sits at the top.
        int radius = (int) (centre -  roundWidth*2); // 圆环的半径
        paint.setColor(circleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true);  // 消除锯齿
        // Subtracting half a dp pulls the stroke slightly inward. With oneDpPx 3 the ring is drawn
        // at radius 38.5.
        canvas.drawCircle(centre, centre, radius-oneDpPx/2.0f, paint); // 画出圆环

        /**
         * 画进度百分比
         */
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
        // For example, progress 33 of max 200 gives 16.5, which the cast cuts to 16. With max 0,
        // progress is also clamped to 0, so 0/0 is NaN, the cast yields 0 and no text is drawn.
        int percent = (int)(((float)progress / (float)max) * 100);  // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "%");   // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        // Text is drawn only in stroke style and only for a non-zero percent. Adding textSize/2
        // lowers the baseline so the digits sit roughly in the middle of the circle.
        if (showText && percent != 0 && style == STYLE_STROKE) {
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize/2, paint); // 画出进度百分比
        }

        /**
         * 画圆弧 ，画圆环的进度
         */
        paint.setStrokeWidth(roundWidth); // 设置圆弧的宽度
        paint.setColor(circleProgressColor);  // 设置进度的颜色
        // The oval is inset one and a half dp from the radius. With centre 50, radius 40 and
        // oneDpPx 3 it spans 14.5 to 85.5, so the arc runs inside the ring.
        RectF oval = new RectF(centre - radius + oneDpPx + oneDpPx / 2.0f, centre - radius + oneDpPx + oneDpPx / 2.0f,
                centre + radius - oneDpPx - oneDpPx / 2.0f, centre + radius - oneDpPx - oneDpPx / 2.0f);  // 用于定义的圆弧的形状和大小的界限
        switch (style) {
            case STYLE_FILL:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0) {
                    // Fill style draws a pie wedge from the centre with a float sweep; for
                    // example, 33/200 gives 59.4 degrees. Progress 0 draws nothing.
                    canvas.drawArc(oval, 270, ((float)progress / (float)max) * 360, true, paint);  // 根据进度画圆弧
                }
                break;
            // For the same 33/200, the stroke sweep is 360*33/200 = 59 degrees.
            case STYLE_STROKE:
                paint.setStyle(Paint.Style.STROKE);
                // This is integer division, so it truncates. With max 0 no arc is drawn.
                canvas.drawArc(oval, 270, max == 0 ? 0 : 360 * progress / max, false, paint);  // 根据进度画圆弧
                break;
            default:
                break;
        }
    }

    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        // Values are clamped to 0..max using the max at the time of this call, so setMax should
        // come before setProgress.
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

}
