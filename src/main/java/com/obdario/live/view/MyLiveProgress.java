/*
 * A ProgressBar that keeps a percentage label in step with its progress: setProgress formats the
 * value as text before passing it to the superclass. onDraw adds nothing to ProgressBar's own
 * drawing. The constructor prepares only the text paint.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyLiveProgress extends ProgressBar {
	private int centerX;
	private int centerY;
	private int radius;
	private int left, top, right;
	private Path trackPath = new Path();
	private Path progressPath = new Path();
	private Path glowPath = new Path();
	private Canvas cacheCanvas;
	private Paint shadowPaint = null;
	private Paint trackPaint = new Paint();
	private Paint progressPaint = new Paint();
	private Paint glowPaint;
	private Bitmap cacheBitmap;
	private Bitmap glowBitmap;
	private String percentText;
	private Paint textPaint;
	private final int trackAlpha = 0xFF;
	private final int progressAlpha = 0xFF;
	private final int startColor = 0xFFFFFFFF;
	private final int endColor = 0xFFFFFFFF;
	private final int arcRadius = 80;
	private final int arcWidth = 35;
	private final int arcOffset = 15;
	private int padding;
	private final float startRatio = 0.5f;
	private final float strokeWidth = arcWidth * 0.5f;
	private int startAngle;
	private int sweepAngle;
	private static final int TEXT_SIZE = 25;
	private float angle = 0.0f;
	private float speed = 4;
	private float ratio = 0.15f;
	private int lastProgress = 0;

	/**
	 * Only the constructor that XML inflation uses is provided, and it sets up the text paint.
	 */
	public MyLiveProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	/**
	 * A white, anti-aliased paint with a size of 25, in the pixel units that Paint.setTextSize
	 * takes.
	 */
	private void initPaint() {
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(TEXT_SIZE);
	}

	/**
	 * For example, progress 42 gives "42%". There is no bounds check, so values outside 0–100 are
	 * formatted as given.
	 */
	private void setText(int mprogress) {
		percentText = mprogress + "%";
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {
		setText(progress);
		super.setProgress(progress);
	}
}
