/*
 * Draws a circular progress indicator. It paints a full ring in cricleColor, an optional centred
 * percentage in ring mode, and the progress either as a stroked arc (MODE_RING) or as a filled pie
 * slice (MODE_FILL). Colours, sizes, max, the text flag, style and start angle come from the
 * RoundProgressBar attributes in the constructor. setProgress clamps the value to 0..max and posts
 * a redraw, so it can be called from any thread. The other setters do not invalidate, so their
 * changes appear on the next draw.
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

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

public class MessageTipsProgressBar extends View {
    /**
     * 画笔对象
     */
    private Paint paint;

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
     * 进度圆弧相对圆环向内的偏移量
     */
    private float inset;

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
     * 起始角度
     */
 	public int startAngle = 270;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    /**
     * Values of the style attribute; any other value draws only the ring and possibly no arc.
     */
    public static final int MODE_RING = 0;
    public static final int MODE_FILL = 1;

    public MessageTipsProgressBar(Context context) {
        this(context, null);
    }

    public MessageTipsProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageTipsProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);

        // 获取自定义属性和默认值
        cricleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
        cricleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor,
                Color.GREEN);
        // These defaults are raw pixel values, because getDimension returns pixels.
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        showText = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
        // Angles run clockwise from the 3 o'clock position, so the default 270 starts progress at
        // the top.
        startAngle = mTypedArray.getInteger(R.styleable.RoundProgressBar_startAngle, 270);
        // A 1dp inset shrinks the arc's bounds slightly inside the background ring.
        inset = DensityUtils.dp2px(ApplicationBase.instance, 1);

        mTypedArray.recycle();
    }

    public int getCricleColor() {
        return cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    @SuppressWarnings("unused")
    public synchronized int getMax() {
        return max;
    }

    /**
     * 获取进度.需要同步
     */
    @SuppressWarnings("unused")
    public synchronized int getProgress() {
        return progress;
    }

    @SuppressWarnings("unused")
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

        // The centre uses the width for both x and y, so the circle sits at (width/2, width/2)
        // whatever the height.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // Half the stroke is taken off so the ring's outer edge touches the view edge. Example:
        // width 100 and roundWidth 10 give centre 50 and radius 45, so the stroke spans 40..50
        // from the centre.
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        paint.setColor(cricleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

        paint.setStrokeWidth(0);
        // textColor is never read from attributes, so it stays 0 (transparent) until setTextColor
        // is called.
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

        // Truncates toward zero: 37 of 200 gives 18.5, shown as 18. With max 0 and progress 0, 0/0
        // is NaN and the cast gives 0.
        int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // The text is skipped at 0 percent and in fill mode.
        if (showText && percent != 0 && style == MODE_RING) {
            // Adding half the text size to the centre places the baseline so the digits sit
            // roughly mid-circle.
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); // 画出进度百分比
        }

        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(cricleProgressColor); // 设置进度的颜色
        RectF oval = new RectF(centre - radius + inset, centre - radius + inset, centre + radius - inset, centre + radius - inset); // 用于定义的圆弧的形状和大小的界限

        switch (style) {
            case MODE_RING: {
                paint.setStyle(Paint.Style.STROKE);
                // Integer math; with max 0 no arc is drawn. Example: progress 25
                // of 100 gives a 90 degree sweep.
                canvas.drawArc(oval, startAngle, max == 0 ? 0 : 360 * progress / max, false, paint); // 根据进度画圆弧
                break;
            }
            case MODE_FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0) {
                    // Float division keeps fractional progress, so 1 of 3 sweeps 120 degrees.
                    canvas.drawArc(oval, startAngle, 360 * ((float)progress / max), true, paint);
                }
                break;
            }
            default:
                break;
        }
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    @SuppressWarnings("unused")
    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    /**
     * 设置进度的最大值
     */
    @SuppressWarnings("unused")
    public synchronized void setMax(int max) {
        // Zero is accepted, and the ring mode then draws no arc. Progress already stored is not
        // re-clamped here.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        // Example: with max 100, setProgress(150) stores 100 and setProgress(-5) stores 0.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // postInvalidate queues the redraw on the UI thread, which is why this setter can run
            // off it.
            postInvalidate();
        }
    }

    @SuppressWarnings("unused")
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
