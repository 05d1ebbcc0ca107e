/*
 * Draws a gradient progress ring over a track arc, with a value in the center, a hint above it and
 * a unit below it. Construction reads XML attributes, builds the paints, then animates from zero
 * to the initial value; onSizeChanged later derives the center, radius, enclosing rectangle and
 * text baselines from the new size and rebuilds the sweep gradient around that center. setValue
 * and reset both drive a single ValueAnimator whose updates store the fraction in animFraction,
 * recompute value from it and invalidate, so each draw renders the animation's current state. Text
 * is drawn before the arcs, so the arcs cover text where they meet.
 */
package com.obdario.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.obdario.R;
import com.obdario.common.util.ViewUtils;

public class CircleProgress extends View {

    private static final String LOG_TAG = CircleProgress.class.getSimpleName();
    public static final boolean DEBUG = true;

    public static final int ARC_START_ANGLE = 150;
    public static final int ARC_SWEEP_ANGLE = 270;
    public static final int FULL_CIRCLE_ANGLE = 360;

    public static final int DEFAULT_ANIM_DURATION = 1000; // 1s
    public static final int DEFAULT_MAX_VALUE = 100;
    public static final int DEFAULT_VALUE = 50;
    public static final int DEFAULT_HINT_SIZE = 15;
    public static final int DEFAULT_VALUE_SIZE = 30;
    public static final int DEFAULT_UNIT_SIZE = 15;
    public static final int DEFAULT_LINE_WIDTH = 15;
    public static final int DEFAULT_SPACING = 40;

    private Context context;

    /** 控件建议尺寸：宽、高相等 */
    private int size;

    /** 圆的外接矩形 */
    private RectF circleRect;
    /** 圆的中心坐标 */
    private Point center;
    /** 圆的半径 */
    private float radius;
    /** 是否开启抗锯齿 */
    private boolean antiAlias;

    /** 进度条笔刷 */
    private  Paint progressPaint;
    /** 进度条宽度 */
    private  float lineWidth;
    /** 进度条颜色梯度 */
    private int[] gradientColors = {Color.GREEN, Color.YELLOW, Color.RED};
    /** 环形渐变器，用来实现进度条渐变效果 */
    private SweepGradient sweepGradient;
    /** 起始角度 */
    private float startAngle;
    /** 扫过的角度 */
    private float sweepAngle;

    /** 轨道笔刷 */
    private  Paint trackPaint;
    /** 轨道颜色 */
    private int trackColor;
    /** 轨道宽度 */
    private float trackWidth;

    /** 是否显示Hint、Value，unit */
    private boolean showText = true;
    /** 是否达到100%，进度消失 */
    private boolean completeGone = false;

    /** 动画，实现画圆动画 */
    private ValueAnimator animator;
    /** 当前动画百分比 */
    private float animFraction;
    /** 动画时间 */
    private long animTime;

    /** Hint 和 Unit笔刷 */
    private TextPaint hintPaint, unitPaint;
    /** 提示显示在圆心上方 */
    private  CharSequence hint;
    /** 单位显示在圆心下方 */
    private CharSequence unit;

    /** 后缀，显示在进度值的后面，如：90% */
    private CharSequence suffix;
    /** Hint 颜色 */
    private int hintColor;
    /** Hint 字体大小 */
    private float hintSize;
    /** unit颜色 */
    private int unitColor;
    /** unit字体大小 */
    private float unitSize;

    /** Value 笔刷 */
    private TextPaint valuePaint;
    /** 格式化后的数值显示在圆心 */
    private String valueFormat;
    /** 当前要显示的数值 */
    private float value;
    /** 最大值  */
    private float maxValue;
    /** 精度, 默认为0，即：为整数，此时数值的小数为零 */
    private int precision;
    /** Value颜色 */
    private int valueColor;
    /** Value字体大小 */
    private float valueSize;

    /** Hint 的Y坐标，drawText时需根据基线调整Y值 */
    private float hintY;
    /** Value 的Y坐标，drawText时需根据基线调整Y值 */
    private float valueY;
    /** Unit的Y坐标，drawText时需根据基线调整Y值 */
    private float unitY;
    /** 圆心相对于上下偏移的修正参数 */
    private float textRatio;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 更新颜色渐变效果
     * */
    private void updateShader() {
        // With a null positions array the colors spread evenly over the full 360° starting at the
        // 3 o'clock direction around center; SweepGradient needs at least two colors. Before the
        // first onSizeChanged, center is (0, 0), so the shader is rebuilt once the size is known.
        sweepGradient = new SweepGradient(center.x, center.y, gradientColors, null);
        progressPaint.setShader(sweepGradient);
    }

    /**
     * <p>获取动画时间
     * @return long
     * */
    public long getAnimTime() {
        return animTime;
    }

    /**
     * <p>获取进度条颜色组
     * @return int[]
     * */
    public int[] getGradientColors() {
        return gradientColors;
    }

    /**
     * <p>获取数值显示上方的hint
     * @return  CharSequence
     */
    public CharSequence getHint() {
        return hint;
    }

    /**
     * <p>获取最大值，默认为100
     * @return float
     */
    public float getMaxValue() {
        return maxValue;
    }

    /**
     * <p>获取值的精度
     * @return int
     */
    public int getPrecision() {
        return precision;
    }

    /**
     * <p>获取数值显示下方的单位
     * @return CharSequence
     * */
    public CharSequence getUnit() {
        return unit;
    }

    /**
     * <p>获取当前值
     * @return float
     * */
    public float getValue() {
        return value;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showText) {
            drawTexts(canvas);
        }
        drawProgress(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // size is 150 dp converted by ViewUtils.dpToPx in init, handed to ViewUtils.resolveSize as
        // the preferred size for both axes.
        int width = ViewUtils.resolveSize(widthMeasureSpec, size);
        int height = ViewUtils.resolveSize(heightMeasureSpec, size);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onSizeChanged 在 onMeasure 执行完成后执行 从而拿到 view 的宽高信息
        Log.d(LOG_TAG, "onSizeChanged: w = " + w + "; h = " + h + "; oldw = " + oldw + "; oldh = " + oldh);
        // Reserves the thicker of the two strokes on every side. Example: a 400x400 view with no
        // padding and both widths 15 gives dWidth 30, diameter 370, radius 185, center (200, 200)
        // and a rectangle from 7.5 to 392.5 on each axis.
        float lineWidth = Math.max(this.lineWidth, trackWidth);
        int dWidth = (int)lineWidth * 2;
        int dHeight = dWidth;

        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();

        contentWidth = contentWidth - dWidth;
        contentHeight = contentHeight - dHeight;

        int diameter =  Math.min(contentWidth, contentHeight);
        // The division is done in integers before the float assignment, so an odd diameter loses
        // half a pixel.
        radius = diameter / 2;

        center.x = w / 2;
        center.y = h / 2;

        float halfLine = lineWidth / 2;

        // The path lies half a stroke outside radius; with one full stroke reserved per side, the
        // stroke's outer edge just meets the content edge (7.5 - 7.5 = 0 in the example above).
        circleRect.left = center.x - radius - halfLine;
        circleRect.top = center.y - radius - halfLine;
        circleRect.right = center.x + radius + halfLine;
        circleRect.bottom = center.y + radius + halfLine;

        // Each y is a baseline lowered by half the font height from its target line: the value on
        // the center, the hint textRatio times the radius above it and the unit the same distance
        // below, about 61 px for radius 185 and the default 0.33.
        valueY = center.y + getTextHalfHeight(valuePaint);
        hintY = center.y - radius * textRatio + getTextHalfHeight(hintPaint);
        unitY = center.y + radius * textRatio + getTextHalfHeight(unitPaint);

        // Needed here because the gradient is anchored at center, which has just changed.
        updateShader();
        if (DEBUG) {
            Log.d(LOG_TAG, "onSizeChanged: 控件大小 = (" + w + ", " + h + ")" +
                    "圆心坐标 = " + center.toString() +
                    ";圆半径 = " + radius +
                    ";圆的外接矩形 = "+ circleRect.toString());
        }
    }

    /**
     * <p>设置动画时间
     * @param animTime 动画时间
     * */
    public void setAnimTime(long animTime) {
        this.animTime = animTime;
    }

    public void setCompleteGone(boolean flag) {
        this.completeGone = flag;
    }

    /**
     * <p>设置进度条颜色组
     * @param gradientColors 颜色数组
     * */
    public void setGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
        // The array is used as given, so callers must pass at least two colors; the change shows
        // only at the next draw, since no invalidate is issued.
        this.updateShader();
    }

    /**
     * <p>设置提示
     * @param hint 提示内容
     * */
    public void setHint(CharSequence hint) {
        this.hint = hint;
    }

    /**
     * <p>设置最大值，默认为100
     * @param maxValue
     * */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * <p>设置精度，默认为0
     * @param precision
     * */
    public void setPrecision(int precision) {
        this.precision = precision;
        // Keeps valueFormat in step with precision; drawTexts formats value with it.
        this.valueFormat = ViewUtils.formatForPrecision(precision);
    }

    /**
     * <p>设置显示单位
     * @param unit
     * */
    public void setUnit(CharSequence unit) {
        this.unit = unit;
    }

    /**
     * <p>设置当前值，超出设置值（{@link CircleProgress#maxValue}）则为赋设置值
     * @param value
     * */
    public void setValue(float value) {
        // Only the upper bound is clamped. The target fraction value / maxValue is animated from
        // the currently shown fraction over animTime, and the displayed value is later recomputed
        // from that fraction rather than stored from this argument.
        if (value > maxValue) {
            value = maxValue;
        }
        animateTo(animFraction, value / maxValue, animTime);
    }

    /**
     * <p>初始化画笔
     * */
    private void initPaints() {

        // All text paints align to center, so drawTexts passes center.x as the x of each string.
        hintPaint = new TextPaint();
        hintPaint.setAntiAlias(antiAlias);
        hintPaint.setTextSize(hintSize);
        hintPaint.setColor(hintColor);
        hintPaint.setTextAlign(Paint.Align.CENTER);

        valuePaint = new TextPaint();
        valuePaint.setAntiAlias(antiAlias);
        valuePaint.setTextSize(valueSize);
        valuePaint.setColor(valueColor);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        valuePaint.setTextAlign(Paint.Align.CENTER);

        unitPaint = new TextPaint();
        unitPaint.setAntiAlias(antiAlias);
        unitPaint.setTextSize(unitSize);
        unitPaint.setColor(unitColor);
        unitPaint.setTextAlign(Paint.Align.CENTER);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(antiAlias);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(lineWidth);
        // Round caps extend each arc end by half the stroke width past its angle.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(antiAlias);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(trackWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void init(Context context, AttributeSet attrs) {

        this.context = context;
        size = ViewUtils.dpToPx(context, 150);

        animator = new ValueAnimator();
        circleRect = new RectF();
        center = new Point();

        // Attributes must be read before initPaints, because the paints copy their sizes, colors,
        // widths and antiAlias from these fields.
        readAttributes(attrs);

        initPaints();

        // Starts the first animation from animFraction 0 up to the XML value, so the ring fills on
        // creation.
        setValue(value);
    }

    /**
     * <p>绘制中心的值，上方的hint 值下方的单位
     * @param canvas
     * */
    private void drawTexts(Canvas canvas) {
        // value is the animated one, so the number changes along with the arc during an animation.
        String val = String.format(valueFormat, value) + (suffix == null ? "" : suffix);
        canvas.drawText(val, center.x, valueY, valuePaint);

        if (hint != null) {
            String h = hint.toString();
            canvas.drawText(h, center.x, hintY, hintPaint);
        }
        if (unit != null) {
            String u = unit.toString();
            canvas.drawText(u, center.x, unitY, unitPaint);
        }
    }

    public void reset() {
        // Animates from the current fraction down to 0 over the fixed default duration, not
        // animTime.
        animateTo(animFraction,0, DEFAULT_ANIM_DURATION);
    }

    /**
     * 获取XML中自定义值
     * @param attrs 属性集合
     */
    private void readAttributes(AttributeSet attrs) {
        // The numeric indices are positions within the CircleProgressBar styleable array and must
        // match its attribute order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);

        antiAlias = ta.getBoolean(1, true);

        hint = ta.getString(6);
        suffix = ta.getString(12);
        hintColor = ta.getColor(7, Color.BLACK);
        hintSize = ta.getDimension(8, DEFAULT_HINT_SIZE);
        value = ta.getFloat(19, DEFAULT_VALUE);

        maxValue = ta.getFloat(10, DEFAULT_MAX_VALUE);
        precision = ta.getInt(11, 0);
        valueFormat = ViewUtils.formatForPrecision(precision);
        valueColor = ta.getColor(20, Color.BLACK);
        valueSize = ta.getDimension(21, 15);
        unit = ta.getString(16);
        unitColor = ta.getColor(17, Color.BLACK);
        unitSize = ta.getDimension(18, 30);

        lineWidth = ta.getDimension(3, DEFAULT_LINE_WIDTH);
        startAngle = ta.getFloat(13, ARC_SWEEP_ANGLE);
        sweepAngle = ta.getFloat(14, FULL_CIRCLE_ANGLE);

        trackColor = ta.getColor(4, Color.WHITE);
        trackWidth = ta.getDimension(5, DEFAULT_LINE_WIDTH);

        textRatio = ta.getFloat(15, 0.33f);

        animTime = ta.getInt(0, DEFAULT_ANIM_DURATION);
        showText = ta.getBoolean(9, true);

        // The colors resource may be an integer array or a single color: an empty array result is
        // re-read as a color, and a single entry is doubled, since SweepGradient needs at least
        // two colors.
        int colorsId = ta.getResourceId(2, 0);
        if (colorsId != 0) {
            try {
                int[] colors = getResources().getIntArray(colorsId);
                if (colors.length == 0) {
                    int color = getResources().getColor(colorsId);
                    gradientColors = new int[]{color, color};
                } else if (colors.length == 1) {
                    gradientColors = new int[]{colors[0], colors[0]};
                } else {
                    gradientColors = colors;
                }
            } catch (Resources.NotFoundException e) {
                throw new Resources.NotFoundException("the give resource not found.");
            }
        }

        // The TypedArray must not be used after recycling.
        ta.recycle();
    }

    /**
     * <p>获取文字高度的一半
     * @param paint
     * @return float
     */
    private float getTextHalfHeight(Paint paint) {
        return ViewUtils.getFontHeight(paint) / 2.0f;
    }

    /**
     * <p>绘制进度条
     * @param canvas
     * */
    private void drawProgress(Canvas canvas) {
        canvas.save();

        // Example: sweepAngle 270 and animFraction 0.5 give 135°; the track then runs from 135°
        // for 137° and the progress from 2° for 135°.
        float currentProgressAngle = sweepAngle * animFraction;
        // The rotation turns both arcs and the sweep gradient, whose colors begin at local 0°, so
        // the gradient starts where the arc starts.
        canvas.rotate(startAngle, center.x, center.y);
        // 绘制轨迹
        canvas.drawArc(circleRect, currentProgressAngle, sweepAngle - currentProgressAngle + 2, false, trackPaint);
        // 绘制当前进度
        canvas.drawArc(circleRect, 2, currentProgressAngle, false, progressPaint);

        // Restoring keeps the rotation from affecting later drawing.
        canvas.restore();
    }

    /**
     * <p>是否设置抗锯齿
     * @return boolean
     */
    public boolean isAntiAlias() {
        return antiAlias;
    }

    /**
     * <p>动画，百分比从{@code fromFraction}变化到{@code toFraction}
     * @param fromFraction 起始百分比
     * @param toFraction 结束百分比
     * @param duration 动画时间 单位 ms
     */
    private void animateTo(float fromFraction, float toFraction, long duration) {
        // Cancelling first keeps a single animator writing animFraction; a new one is built each
        // call because its range and duration change.
        animator.cancel();
        animator = ValueAnimator.ofFloat(fromFraction, toFraction);
        animator.setDuration(duration);
        // 更新当前进度和数值
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animFraction = (float) animation.getAnimatedValue();
                value = animFraction * maxValue;
                invalidate();
                // Only an animation ending exactly at fraction 1, i.e. a value equal to maxValue,
                // hides the view with GONE.
                if (completeGone && animFraction == 1) {
                    setVisibility(GONE);
                }
            }
        });
        animator.start();
    }

}
