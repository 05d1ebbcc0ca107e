/*
 * Draws a light grey pill-shaped track, then a pink fill whose length is the progress percentage
 * of the inner width, with the rounded percentage in white near the fill's right end. setProgress
 * jumps straight to a value, and animateTo runs a 300 ms ValueAnimator to it. Both clamp the value
 * to 0-100 and cancel any running animation first, so only one animator at a time writes the
 * progress field.
 */
package com.obdario.view.custom.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded horizontal bar of the profile completion, in percent (0-100), with the percentage
 * written at the end of the filled part; animateTo moves to a new value smoothly.
 */
public class ALProgressView extends View {

    private static final long ANIM_DURATION = 300;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Kept as a float so animation frames can draw in-between lengths; getProgress rounds it for
     * the label.
     */
    private float progress;
    private ValueAnimator animator;

    public ALProgressView(Context context) {
        this(context, null);
    }

    public ALProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ALProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#F2F2F2"));
        barPaint.setColor(Color.parseColor("#FF5C8D"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public void setProgress(int progress) {
        if (animator != null) {
            animator.cancel();
        }
        this.progress = clamp(progress);
        invalidate();
    }

    public void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current value, so a call made during a running animation continues from
        // where the bar is now.
        animator = ValueAnimator.ofFloat(progress, clamp(target));
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private static float clamp(int value) {
        // E.g. 130 gives 100, and -5 gives 0.
        return Math.max(0, Math.min(100, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float radius = height / 2f;
        rect.set(left, getPaddingTop(), right, getPaddingTop() + height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float filled = left + (right - left) * progress / 100f;
        if (filled > left) {
            // The fill is at least as wide as the bar is tall. So a small value, such as 1% of a
            // 200 px bar (2 px of fill), still draws as a full round cap.
            rect.set(left, getPaddingTop(), Math.max(filled, left + height), getPaddingTop() + height);
            canvas.drawRoundRect(rect, radius, radius, barPaint);
            String text = getProgress() + "%";
            float textWidth = textPaint.measureText(text);
            // The label ends half a radius inside the fill's right end, but it never starts closer
            // than half a radius to the left edge.
            float x = Math.max(left + radius / 2f, rect.right - radius / 2f - textWidth);
            // ascent is negative, so this baseline centres the text vertically in the bar.
            float y = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, x, y, textPaint);
        }
    }
}
