/*
 * Shows a round icon with two translucent water waves filling it up to a level set by progress.
 * The constructor reads colors, progress and an icon resource from styled attributes. It resizes
 * the icon to a 54 dp square, and the icon's height becomes the view's measured size. While the
 * view is attached, a frame task runs every 40 ms: it turns progress into a water-line y, advances
 * both wave phases by 0.15 rad, rebuilds the paths and invalidates. onDraw paints the icon, then
 * both waves clipped to a circle inscribed in it.
 */
package com.obdario.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.obdario.R;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.ImageUtils;

/**
 * Custom View Component
 *
 */
public class WaveViewCircle extends View {
    /* Custom Properties */
    private int waterLevelY; // 液面 Y 值
    /**
     * A percentage. setProgress caps values above 100, and a value of 0 makes buildPaths produce
     * empty waves.
     */
    private int progress;
    private int firstColor;
    private int secondColor;
    private int iconResId;
    private Paint iconPaint;

    /* Other Values */
    private Path firstWavePath = new Path(); // 第一层液体波浪 (上方)
    private Paint firstPaint; // 第一层液体画笔
    private Path secondWavePath = new Path(); // 第二层液体波浪 (下方)
    private Paint secondPaint; // 第二层液体画笔
    private Path clipPath = new Path(); // 裁剪圆形区域
    /**
     * Edge length of the square view, taken from the resized icon's height. It is used by
     * onMeasure, the wave loops and the clip circle.
     */
    private int size; // 控件大小
    private Bitmap iconBitmap; // 图标
    private CircleFrameTask frameTask; // 创建渲染定时器
    private final int firstAlpha = 178;//第一波纹的透明度度
    private final int secondAlpha = 102;//第二波纹的透明度
    private final int defaultColorA = 0xffffffff;//默认波纹颜色
	private final int defaultColorB = 0xffffffff;//默认第二波纹颜色
    private final int defaultProgress = 80;//默认进度值
    /**
     * Pixels per radian of the sample index: x = i × 35, so one cosine period of 2π spans about
     * 220 px.
     */
    private final int waveSpacing = 35;//波峰间距
    private final int waveAmplitude = 15;//波纹振幅
    /**
     * At 35 px per radian this places a sample every 17.5 px, the same distance as waveEndPadding.
     */
    private final float waveStep = 0.5f;//采样步长（弧度）
    private final float waveEndPadding = 17.5f;//波纹末端多出的宽度

    private float phase1 = 0;//第一轮波纹的Z轴的度量
    /**
     * The second wave starts 4 radians ahead of the first. Both advance by phaseSpeed each tick,
     * so that gap never changes.
     */
    private float phase2 = 4;//第二轮波纹的Z轴的度量
    private float phaseSpeed = 0.15f;//Z轴的移动速度

    public WaveViewCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveViewCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 获取自定义属性值
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.WaveView, defStyleAttr, 0);

        // Values are read by index within the WaveView styleable: 0 and 1 for the colors, 2 for
        // the icon and 7 for progress.
        firstColor = typedArray.getColor(0, defaultColorA);
        secondColor = typedArray.getColor(1, defaultColorB);
        progress = typedArray.getInteger(7, defaultProgress);
        iconResId = typedArray.getResourceId(2, R.drawable.ms_lt_call);
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        // Passes the attribute value through the same cap as later calls.
        setProgress(progress);

        // Must run after the attributes are read, because it copies the colors into the paints and
        // decodes iconResId.
        initPaints();
    }

    /**
     * 分别对包含圆形和波浪的画笔进行配置
     */
    private void initPaints() {
        // 波浪画笔配置
        firstPaint = new Paint();
        firstPaint.setColor(firstColor);
        firstPaint.setAlpha(firstAlpha);
        firstPaint.setStyle(Paint.Style.FILL);
        firstPaint.setAntiAlias(true);
        secondPaint = new Paint();
        secondPaint.setColor(secondColor);
        secondPaint.setAlpha(secondAlpha);
        secondPaint.setStyle(Paint.Style.FILL);
        secondPaint.setAntiAlias(true);
        // 图标
        iconBitmap = BitmapFactory.decodeResource(getResources(), iconResId);
        int width = DensityUtils.dp2px(getContext(), 54);
        // The size set below comes from this resized bitmap, so the view measures as a square with
        // the bitmap's height as its side.
        iconBitmap = ImageUtils.resizeBitmap(iconBitmap, width, width);
        size = iconBitmap.getHeight(); // 控件大小
    }

    /**
     * 创建曲线的路径
     */
    private void buildPaths() {
        // 进行相应的路径清空
        firstWavePath.reset();
        secondWavePath.reset();
        // 计算曲线所对应的 Z 轴的分深度变化
        getWaveOffset();
        
        // At progress 0, both paths collapse to a single point at the bottom center, so nothing is
        // filled.
        if (progress != 0) {
            // 左下角开始创建path
            firstWavePath.moveTo(0, iconBitmap.getHeight());
			/*
			第一条曲线，波纹向左平移，由circle widget左边出去，
			所以循环终点为控件宽度加半个间距
			 */
            for (float i = 0; i * waveSpacing <= (size + waveEndPadding); i += waveStep) {
                // 计算当前点对应的 X,Y 值
                float x = i * waveSpacing;
                // i counts radians: each step adds 0.5 rad to the cosine and 17.5 px to x. The
                // loop continues until x passes size + 17.5, so the curve spans the whole width,
                // and y swings 15 px either side of waterLevelY.
                float y = (float) (Math.cos(phase1 + i) * waveAmplitude)
                        + waterLevelY;
                firstWavePath.lineTo(x, y);
            }
            // 右下角收尾
            firstWavePath.lineTo(iconBitmap.getHeight(), iconBitmap.getHeight());

            // 左下角开始创建第二条波浪的 Path
            secondWavePath.moveTo(0, iconBitmap.getHeight());
			/*
			第二条曲线，如上
			 */
            for (float i = 0; i * waveSpacing <= (size + waveEndPadding); i += waveStep) {
                float x = i * waveSpacing;
                float y = (float) (Math.cos(phase2 + i) * waveAmplitude)
                        + waterLevelY;
                secondWavePath.lineTo(x, y);
            }
            // 右下角收尾
            secondWavePath.lineTo(iconBitmap.getHeight(), iconBitmap.getHeight());
        }else{
            firstWavePath.moveTo(iconBitmap.getHeight() / 2, iconBitmap.getHeight());
            firstWavePath.lineTo(iconBitmap.getHeight() / 2, iconBitmap.getHeight());
            secondWavePath.moveTo(iconBitmap.getHeight() / 2, iconBitmap.getHeight());
            secondWavePath.lineTo(iconBitmap.getHeight() / 2, iconBitmap.getHeight());
        }
    }

    /**
     * 调整波浪的成像路径
     */
    private void getWaveOffset() {
		// 第一条波纹和第二条波纹的Z轴的加深处理
        if (phase2 > Float.MAX_VALUE) {
            phase2 = 0;
        } else {
            // Both phases grow by 0.15 rad per call. With a call every 40 ms, each wave passes
            // through a full 2π period in about 42 ticks, roughly 1.7 s.
            phase2 += phaseSpeed;
        }

        if (phase1 > Float.MAX_VALUE) {
            phase1 = 0;
        } else {
            phase1 += phaseSpeed;
        }
    }

    /*
     * 获取进度
     */
    public int getProgress() {
        return progress;
    }

    /*
     * 设置进度
     */
    public void setProgress(int progress) {
        // Only the upper bound is enforced. The frame task reads the new value on its next tick.
        if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;
    }

    @Override
    protected void onAttachedToWindow() {
       /**
        * 绑定到窗口之后应该去渲染画布和重新创建定时器
        */
        super.onAttachedToWindow();
        // Starts the frame loop when the view is attached. The reference is kept so that
        // onDetachedFromWindow can remove the task.
        frameTask = new CircleFrameTask();
        post(frameTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        /**
         * 从进行相应的解绑操作，移除相应的定时器
         */
        super.onDetachedFromWindow();
        // Stops the self-reposting task, so it no longer rebuilds paths once the view is detached.
        removeCallbacks(frameTask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //保存画布当前的状态
        canvas.save();
        //恢复画布上次的状态
        canvas.restore();
        //重置Path
        clipPath.reset();
        /* 画笔绘制 */
        //对图标进行绘制
        canvas.drawBitmap(iconBitmap, 0, 0, iconPaint);
        // The state saved here is restored at the end, so the circle clip applies only to the
        // waves and not to the icon drawn before it.
        canvas.save();
        //添加圆形裁剪路径
        clipPath.addCircle(size / 2, size / 2, size / 2, Path.Direction.CW);
        //裁剪曲线的区域
        canvas.clipPath(clipPath, Region.Op.INTERSECT);
        //第二个层级的波浪进行画布的绘制
        canvas.drawPath(secondWavePath, secondPaint);
        clipPath.addCircle(size / 2, size / 2, size / 2, Path.Direction.CW);
        canvas.clipPath(clipPath, Region.Op.INTERSECT);
        // The first wave is drawn after the second, so the more opaque layer (alpha 178 against
        // 102) sits on top.
        canvas.drawPath(firstWavePath, firstPaint);
        clipPath.addCircle(size / 2, size / 2, size / 2, Path.Direction.CW);
        canvas.clipPath(clipPath, Region.Op.INTERSECT);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always measures as a size × size square.
        setMeasuredDimension(size, size);
    }

    private static class SavedState extends View.BaseSavedState {
        /**
         * Holds one int. The Parcel constructor reads it back in the same order that writeToParcel
         * writes it, after the superclass state.
         */
        int value;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(value);
        }

        private SavedState(Parcel in) {
            super(in);
            value = in.readInt();
        }
    }

    /**
     * 原理：定时器循环改变水位，然后重新创建波浪路径并重绘 View，
     * 让水面效果看上去更像“水”。
     *
     */
    private class CircleFrameTask implements Runnable {
        @Override
        public void run() {
            // Holding the view's monitor makes the water-level update and the path rebuild run as
            // one step.
            synchronized (WaveViewCircle.this) {
                // 定时获取水位的y轴值
                float percent = 1.0f - progress / 100f;
                // Converts progress into a water line measured from the top. Progress 80 on a 150
                // px icon gives a percent of 0.2 and a waterLevelY of 30, while progress 100 puts
                // the line at 0.
                waterLevelY = (int) (iconBitmap.getHeight() * percent);
                //创建曲线的路径
                buildPaths();
                //重新绘制这个View
                invalidate();
                //每个40ms执行一次
                postDelayed(this, 40);
            }
        }
    }
    
}
