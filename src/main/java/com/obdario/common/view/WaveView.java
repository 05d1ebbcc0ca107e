/*
 * Draws three animated sine curves across the canvas that onRender receives, together with a time
 * value, by overriding the RenderView base. On the first call it caches the canvas size, the
 * vertical center and an amplitude of width/50. It also caches 65 evenly spaced x positions and
 * their mapping into [-2, 2]. Each call clears the canvas and rebuilds the three paths from
 * sineSample, with phases taken from the time plus fixed offsets. It then strokes them in three
 * resource colors around the center line.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.obdario.R;

/**
 *
 * 音谱图
 *
 */
@SuppressWarnings("ALL")
public class WaveView extends RenderView {
    private static final String TAG = "WaveView";

    private static final int LAYER_COUNT = 7; // 层数。
    /**
     * The width is split into 64 intervals, so each path has 65 points including both edges.
     */
    private static final int POINT_COUNT = 64; // 谱点数

    private final Paint strokePaint = new Paint(); // 谱线画笔。
    private final Paint blendPaint = new Paint(); // 混合画笔。

    /**
     * These colors are resolved from resources at construction. Each one is assigned to the stroke
     * paint just before its curve is drawn.
     */
    private  int firstColor = getResources().getColor(R.color.regionFirstColor);
    private  int secondColor = getResources().getColor(R.color.regionSecondColor);
    private  int thirdColor = getResources().getColor(R.color.regionThirdColor);
    private final Path firstWavePath; // 第一层波谱 path。
    private final Path secondWavePath; // 第二层波谱 path。
	private final Path thirdWavePath; // 第3层波谱path
    private final Xfermode srcInMode; // srcIn 混合模式。
    private final Xfermode clearMode; // clear 混合模式。
    private final Xfermode srcMode; // src 混合模式。

    private int viewWidth; // 控件宽度。
    private int viewHeight; // 控件高度。
    private final int backgroundColor; // 背景颜色。

    private int centerY; // controller view's center vertical position; 高度值/2
    private float[] xPositions; // 横轴坐标采样入参
    private float[] normalizedX; // 横轴坐标映射值正弦函数参数
    private int amplitude; // 音谱的峰值（振幅）

    SparseArray<Double> sampleCache;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        strokePaint.setDither(true); // 设置是否使用抖动
        strokePaint.setAntiAlias(true); // 设置是否使用抗锯齿功能

        firstWavePath = new Path();
        secondWavePath = new Path();
        thirdWavePath = new Path();

        srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN); // srcIn 混合模式。
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR); // clear 混合模式。
        srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC); // src 混合模式。

        backgroundColor = Color.rgb(0x18, 0x21, 0x29); // 背景颜色。
        sampleCache = new SparseArray<Double>();
    }

    @Override
    protected void onRender(Canvas canvas, long now) {
        // 只处理第一次 取谱线x坐标值
        if (xPositions == null) {
            // Sizes are cached only on the first frame, because xPositions stays non-null
            // afterwards.
            viewWidth = canvas.getWidth(); // 获取画布宽度值。
            viewHeight = canvas.getHeight(); // 获取画布高度值。
            centerY = viewHeight >> 1; // 设置居中高度位置。
            // Example: a 1000 px wide canvas gives an amplitude of 20 and a step of 15.625 px, and
            // x = 500 maps to 0.
            amplitude = viewWidth / 50; // 波谱峰值为画布宽度的 1/50。
            xPositions = new float[POINT_COUNT + 1]; // 获取画布总体宽度方向上点数
            normalizedX = new float[POINT_COUNT + 1]; // 获取画布总体宽度方向上正弦函数参数数据
            float step = viewWidth / (float) POINT_COUNT; // 画布总体宽度被点数分割后的小步长值
            for (int i = 0; i <= POINT_COUNT; i++) {
                xPositions[i] = i * step;
                // 横坐标映射到 [-2, 2] 区间作为正弦函数参数
                normalizedX[i] = xPositions[i] / viewWidth * 4 - 2;
            }
        }

        blendPaint.setXfermode(clearMode);// 设置混合模式clear 。
        // Drawing with the CLEAR xfermode wipes the previous frame's pixels, including alpha,
        // before the new curves are drawn.
        canvas.drawPaint(blendPaint); // 用clear模式清空画布。

        blendPaint.setXfermode(srcMode);// 设置混合模式src。

        firstWavePath.rewind();// 快速重置path,但会保留内部数据结构
        secondWavePath.rewind();
        thirdWavePath.rewind();

        // Every 550 units of now shift the curves by π inside sineSample. The offsets of 0.5 and
        // 0.8 lag the second and third curves by π/2 and 0.8π.
        float k = now / 550f; // 通过时间加快速度移动
        float k1 = k + 0.5f; // 两个正弦三角函数曲线的时间差异性
        float k2 = k + 0.8f; // 三个正弦三角函数到曲线的时间差异性

        // Seeded with the sample at the first point. The loop draws the held value and samples one
        // point ahead, so point i gets the value for normalizedX[i]. The 0 used past the last
        // index is never drawn.
        float mapY = (float) (amplitude * sineSample(normalizedX[0], k));
        float mapY1 = (float) (amplitude * sineSample(normalizedX[0], k1));
		float mapY2 = (float) (amplitude * sineSample(normalizedX[0], k2));

        // All three paths start at the left edge on the center line, and the lineTo at i = 0 then
        // moves each one to its first sampled height.
        firstWavePath.moveTo(0, centerY + 0);
        secondWavePath.moveTo(0, centerY + 0);
		thirdWavePath.moveTo(0, centerY + 0);

        for (int i = 0; i <= POINT_COUNT; i++) {
            // Use sine function to produce sin wave
            float x = xPositions[i]; // x 小步长点数值
            float mapSrcY = i < POINT_COUNT ? (float) (amplitude * sineSample(normalizedX[i + 1], k)) : (float) 0;
            float mapDstY = i < POINT_COUNT ? (float) (amplitude * sineSample(normalizedX[i + 1], k1)) : (float) 0;
			float mapSrcY2 = i < POINT_COUNT ? (float) (amplitude * sineSample(normalizedX[i + 1], k2)) : (float) 0;

            firstWavePath.lineTo(x, centerY + mapY); // 由曲线第一点移动到曲线后点
            secondWavePath.lineTo(x, centerY + mapY1);
			thirdWavePath.lineTo(x, centerY + mapY2);

            mapY = mapSrcY; // 前点是后点的初始值
            mapY1 = mapDstY;
			mapY2 = mapSrcY2;
        }

        // The curves are drawn into an offscreen layer the size of the view.
        canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG); // 离屏
        strokePaint.setStrokeWidth(1f); // 设置谱线
        canvas.drawPath(firstWavePath, strokePaint);
        canvas.drawPath(secondWavePath, strokePaint);

        strokePaint.setStrokeWidth(1f); // 设置谱线宽度。
        // From here the paint is a 1 px stroke, and each path gets its own color immediately
        // before its draw call.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(firstColor);
        canvas.drawPath(firstWavePath, strokePaint);
        strokePaint.setColor(secondColor);
        canvas.drawPath(secondWavePath, strokePaint);
		strokePaint.setColor(thirdColor);
		canvas.drawPath(thirdWavePath, strokePaint);

    }

    /**
     * Turns normalizedX in [-2, 2] into an angle in [-3π/2, 3π/2], about 1.5 periods across the
     * width, then subtracts the time phase. The result lies in [-1, 1], and the caller scales it
     * by amplitude.
     */
    private double sineSample(float normalizedX, float phaseShift) {
        // 2.356194490192345 为 3π/4。
        return Math.sin(normalizedX * 2.356194490192345 - phaseShift * Math.PI);
    }

}
