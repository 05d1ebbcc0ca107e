/*
 * Draws a single arc whose sweep is 360 degrees times a progress value, which a linear
 * ValueAnimator drives from 1 to 0 over the countdown time. startCountDown replaces any running
 * animator, reset cancels it and refills the ring, and detaching from the window cancels it. The
 * arc is fitted to the largest centred square and inset by half the stroke width so the stroke is
 * not clipped.
 */
package com.obdario.me.view.view.kt;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 倒计时圆环：从起始角度开始，圆环在倒计时时长内由满到空。
 */
public class CountTimeProgressView extends View {

    /** 倒计时时长（毫秒） */
    private static final long COUNT_DOWN_MILLIS = 10_000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float startAngle;
    /**
     * Fraction of the ring still shown, 1 for full and 0 for empty; it starts at 1 so a full ring
     * is drawn before any countdown.
     */
    private float progress = 1f;
    private ValueAnimator animator;

    public CountTimeProgressView(Context context) {
        this(context, null);
    }

    public CountTimeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setColor(Color.WHITE);
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    /** 重新开始倒计时 */
    public void startCountDown() {
        if (animator != null) {
            // The previous run is cancelled first so that two animators never write progress at
            // once.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(COUNT_DOWN_MILLIS);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            // Linear timing: 3 s into the 10 s run the value is 0.7, which draws a 252-degree arc.
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** 停止倒计时，圆环回到满圈 */
    public void reset() {
        if (animator != null) {
            animator.cancel();
        }
        // Cancelling alone would leave the ring frozen at the last animated value; this refills
        // it.
        progress = 1f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        // Example: a 100 by 80 view with a 6 px stroke gives size 80, left 13, top 3 and a 74 px
        // square.
        arcRect.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        // Canvas measures angles clockwise from 3 o'clock, so subtracting 90 makes startAngle 0
        // point straight up, and a positive sweep runs clockwise.
        canvas.drawArc(arcRect, startAngle - 90, 360 * progress, false, paint);
    }
}
