/*
 * Animates two translucent filled sine waves stacked in one strip. The owner first calls
 * applyPresets to choose width, height and speed. It then sets the colors and calls
 * configurePaints, which copies them into the paints. Geometry is read from the layout once the
 * window gains focus. While the window is visible, a self-reposting frame task rebuilds both paths
 * on the UI thread about every 16 ms, advancing each wave's phase by the same step. onDraw fills
 * the second path and then the first over it, and a GONE window stops the loop.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obdario.R;

class Wave extends View {
	//第二条波纹的Z轴的偏移量，产生立体效果
	private float phase2;
	//第一条波纹的Z轴的偏移量
	private float phase1;

	//波纹振幅大小
	private int amplitude;
	//波纹的宽度
	private float waveWidth;
	//波纹的宽度比率
	private float widthRatio;
	//每次重绘的深度
	private float phaseStep;
	//第一条波纹的颜色
	private int firstColor;
	//第一条波纹的画笔
	private Paint firstPaint;
	//第二条波纹的颜色
	private int secondColor;
	//第二条波纹的画笔
	private Paint secondPaint;
	//第二条波纹的Path
	private Path secondWavePath;
	//第一条波纹的Path
	private Path firstWavePath;
	//波浪的最左端
	private int left;
	//波浪的最底端
	private int bottom;
	//波浪的最右端
	private int right;
	//用户不可见的X轴的最有端
	private float maxX;

	/**
	 * 每次根据横坐标的x值增加的间隔
	 */
	private final float pointStep = 20;
	/**
	 * Radians of phase per pixel, set in updateGeometry to 2π divided by waveWidth. Until then it
	 * is zero, so every sample of a wave gets the same height.
	 */
	private double waveNumber;

	/**
	 * 圆的周长
	 */
	private final double fullCircle = Math.PI * 2f;

	/**
	 * 创建渲染定时器
	 */
	private WaveFrameTask frameTask;

	/**
	 * 3种音波振幅
	 */
	private final int amplitudeLarge = 16;
	private final int amplitudeMedium = 8;
	private final int amplitudeSmall = 5;

	/**
	 * 3种时间波纹宽度
	 */
	private final float widthLarge = 1.5F;
	private final float widthMedium = 1.00F;
	private final float widthSmall = 0.50F;

	/**
	 * 3种音波重绘速度
	 */
	private final float speedLarge = 0.13F;
	private final float speedMedium = 0.09F;
	private final float speedSmall = 0.05F;

	public final int maxLevel = 50;
	public final int minLevel = 30;
	
	/**
	 * Uses the theme attribute waveViewStyle as the source of default style values.
	 */
	public Wave(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.waveViewStyle);
	}

	/**
	 * 创建曲线的path
	 */
	private void buildPaths() {
		//重新设置路径为起始状态
		firstWavePath.reset();
		secondWavePath.reset();
		//重新计算起始位置
		advancePhase();
		//往坐标点的最底部进行移动
      	firstWavePath.moveTo(left, bottom);
		// Samples start at x = 0 and step 20 px up to maxX, one step past right, so the last
		// segment reaches the edge. The y value amplitude·sin(...) + amplitude keeps each point
		// between 0 and 2·amplitude.
		float i = 0;
		//创建第一条波纹的Path
		for (; i <= maxX; i += pointStep) {
			float y = (float) (amplitude * Math.sin(waveNumber * i + phase1) + amplitude);
			firstWavePath.lineTo(i, y);
		}
		// Closing at the bottom corners turns the sampled curve into a region that the FILL paint
		// can shade.
		firstWavePath.lineTo(right, bottom);
        //往坐标点的最底部进行移动
		secondWavePath.moveTo(left, bottom);
		i=0;
		//创建第二条波纹的Path
		for (; i <= maxX; i += pointStep) {
			// Uses the same formula as the first wave but with phase2, so the two curves differ
			// only by their phase gap.
			float y = (float) (amplitude * Math.sin(waveNumber * i + phase2) + amplitude);
			secondWavePath.lineTo(i, y);
		}
		secondWavePath.lineTo(right, bottom);
	}

	/**
	 * 更新两条波纹的相位偏移
	 */
	private void advancePhase() {
		if (phase2 > Float.MAX_VALUE) {
			phase2 = 0;
		} else {
			// Both phases grow by phaseStep every frame, so the gap set in applyPresets stays
			// fixed while the waves drift together. For example, speed level 2 moves 0.09 rad per
			// frame of about 16 ms.
			phase2 += phaseStep;
		}

		if (phase1 > Float.MAX_VALUE) {
			phase1 = 0;
		} else {
			phase1 += phaseStep;
		}
	}

	/**
	 * 根据当前获取屏幕参数
	 */
	private void updateGeometry() {
		//宽度为0时尚未布局
		if(getWidth() != 0) {
			//计算波纹的宽度
			waveWidth = getWidth() * widthRatio;
			//获得布局的相关坐标点
			left = getLeft();
			right = getRight();
			// Example: a 400 px width with widthRatio 1.5 gives waveWidth 600 and waveNumber
			// 2π/600, so one full period spans 600 px. maxX is right plus 20.
			bottom = getBottom();
			//计算不可见的最右端的x坐标
			maxX = right + pointStep;
			//计算波浪的频率
			waveNumber = fullCircle / waveWidth;
		}
	}

	/**
	 * 设置第二条波纹的颜色
	 *
	 * @param secondColor the color to set
	 */
	@SuppressWarnings("unused")
	public void setSecondColor(int secondColor) {
		// The color is only stored here. The paint picks it up the next time configurePaints runs.
		this.secondColor = secondColor;
	}

	/**
	 * 设置第一条波纹的颜色
	 *
	 * @param firstColor the color to set
	 */
	@SuppressWarnings("unused")
	public void setFirstColor(int firstColor) {
		this.firstColor = firstColor;
	}

	/**
	 * @return the secondColor's paint
	 */
	@SuppressWarnings("unused")
	public Paint getSecondPaint() {
		return secondPaint;
	}

	/**
	 * @return the firstColor's paint
	 */
	@SuppressWarnings("unused")
	public Paint getFirstPaint() {
		return firstPaint;
	}

	/**
	 * Init presets, this will change many params above by some presets
	 *
	 * @param widthLevel Width of waves is changing
	 * @param ampLevel   Wave height is changing
	 * @param speedLevel Wave movement is changing
	 */
	@SuppressWarnings("SameParameterValue")
	public void applyPresets(int widthLevel, int ampLevel, int speedLevel) {
		// Level 1 maps to the largest preset, 2 to medium and 3 to the smallest. Any other value
		// gives 0.
		widthRatio = widthFor(widthLevel);
		amplitude = amplitudeFor(ampLevel);
		phaseStep = speedFor(speedLevel);
		// Starts the second wave amplitude × 0.4 radians ahead of the first, for example 6.4 at
		// level 1 where the amplitude is 16.
		phase2 = amplitude * 0.4F;
		// The height is twice the amplitude, so the curve's range of 0 to 2·amplitude fills the
		// strip exactly.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, amplitude * 2));
	}

	private int amplitudeFor(int level) {
		switch (level) {
			// The default case falls through to case 0, so an unknown level flattens the wave.
			default:
			case 0:
				return 0;
			case 1:
				return amplitudeLarge;
			case 2:
				return amplitudeMedium;
			case 3:
				return amplitudeSmall;
		}
	}

	private float speedFor(int level) {
		switch (level) {
			default:
			case 0:
				return 0;
			case 1:
				return speedLarge;
			case 2:
				return speedMedium;
			case 3:
				return speedSmall;
		}
	}

	private float widthFor(int level) {
		switch (level) {
			default:
			case 0:
				return 0;
			case 1:
				return widthLarge;
			case 2:
				return widthMedium;
			case 3:
				return widthSmall;
		}
	}

	/**
	 * 创建两条波纹的路径与画笔
	 *
	 * @param attrs    属性集合
	 * @param defStyle 默认的样式
	 */
	public Wave(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        secondWavePath = new Path();
        firstWavePath = new Path();
        secondPaint = new Paint();
        firstPaint = new Paint();
        phase1 = 0f;
    }

	/**
	 * 画笔配置
	 */
	public void configurePaints() {
		//paint for the first wave
		firstPaint.setColor(firstColor);
		// Alpha is applied after setColor because setColor also replaces the alpha. The first
		// paint gets 50 and the second gets 30.
		firstPaint.setAlpha(50);
		firstPaint.setStyle(Paint.Style.FILL);
		firstPaint.setAntiAlias(true);
		// paint for the second wave
		secondPaint.setColor(secondColor);
		secondPaint.setAlpha(30);
		secondPaint.setStyle(Paint.Style.FILL);
		secondPaint.setAntiAlias(true);
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

	}

	/**
	 * 画两条波纹的曲线
	 *
	 * @param canvas 画布
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The second path is drawn first, so the more opaque first wave lies on top of it.
		canvas.drawPath(secondWavePath, secondPaint);
        canvas.drawPath(firstWavePath, firstPaint);
	}

	/**
	 * 窗体获取和失去焦点的时候进行相应的处理
	 *
	 * @param hasFocus 是否获得焦点
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Geometry is computed only while waveWidth is still 0, which means before the first read
		// of a nonzero width.
		if (hasFocus && waveWidth == 0) {
			updateGeometry();
		}
	}

	/**
	 * 窗口可见性发生改变的时候
	 *
	 * @param visibility 是否可见
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (View.GONE == visibility) {
			removeCallbacks(frameTask);
		} else {
			// Removing the task before posting keeps a single frame loop when visibility changes
			// repeatedly. Only GONE stops the loop, so an INVISIBLE view keeps rebuilding its
			// paths.
			removeCallbacks(frameTask);
			frameTask = new WaveFrameTask();
			post(frameTask);
		}
	}

	/**
	 * 帧渲染
	 */
	private class WaveFrameTask implements Runnable {
		/**
		 * 普通的run方法
		 */
		@Override
		public void run() {
			// Locks on the view, so path rebuilding runs under the same monitor as any other code
			// synchronized on this instance.
			synchronized (Wave.this) {
				long start = System.currentTimeMillis();
				buildPaths();
				invalidate();
				// Aims at a 16 ms frame. If building took 5 ms, the next run is posted 11 ms
				// later, and an overrun clamps the delay to 0.
				long gap = 16 - (System.currentTimeMillis() - start);
                postDelayed(this, gap < 0 ? 0 : gap);
			}

		}
	}
}
