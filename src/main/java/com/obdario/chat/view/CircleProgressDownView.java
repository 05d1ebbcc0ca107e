/*
 * Draws a ring: a full grey track plus a colored arc that starts at the top and sweeps progress /
 * maxProgress of a full turn. animateProgressTo drives progress with a linear ValueAnimator,
 * redrawing and notifying the listener each frame. It cancels any earlier animation, so only one
 * runs, and detaching from the window cancels it too. The view consumes every touch and reports
 * press and release to the listener as start and stop tracking.
 */
package com.obdario.chat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 倒计时圆环：进度从当前值匀速走到目标值，每一帧回调进度；按下圆环时回调开始触摸。
 */
public class CircleProgressDownView extends View {

    /** 圆环配色：0 灰底蓝环，1 灰底红环。 */
    private static final int[][] DOUGHNUT_COLORS = {
            {Color.parseColor("#DDDDDD"), Color.parseColor("#3A8EF6")},
            {Color.parseColor("#DDDDDD"), Color.parseColor("#F5455C")},
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Progress and max both start at 100, so a new view shows a full ring until it is animated.
     */
    private float maxProgress = 100f;
    private float progress = 100f;
    /**
     * Index into DOUGHNUT_COLORS; any value other than 1 picks the blue scheme.
     */
    private int doughnutColors;
    private ValueAnimator animator;
    private OnProgressbarChangeListener onProgressbarChangeListener;

    public CircleProgressDownView(Context context) {
        super(context);
    }

    public CircleProgressDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDoughnutColors(int doughnutColors) {
        this.doughnutColors = doughnutColors;
        invalidate();
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setOnProgressbarChangeListener(OnProgressbarChangeListener onProgressbarChangeListener) {
        this.onProgressbarChangeListener = onProgressbarChangeListener;
    }

    /** 用 durationMillis 毫秒把进度从当前值走到 target。 */
    public void animateProgressTo(float target, int durationMillis) {
        if (animator != null) {
            // Cancelling first stops two animators from writing progress at once; the new one
            // starts from wherever the old one stopped.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, target);
        // A negative duration is clamped to 0, which makes the animator jump straight to the
        // target.
        animator.setDuration(Math.max(durationMillis, 0));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            // Progress is stored before the redraw and the listener call, so both see the same
            // frame value. The third listener argument is always false here.
            progress = (float) animation.getAnimatedValue();
            invalidate();
            if (onProgressbarChangeListener != null) {
                onProgressbarChangeListener.onProgressChanged(this, progress, false);
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onProgressbarChangeListener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onProgressbarChangeListener.onStartTrackingTouch(this);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                onProgressbarChangeListener.onStopTrackingTouch(this);
            }
        }
        // The event is always consumed, even without a listener, so this view keeps getting the
        // rest of the gesture, including ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] colors = DOUGHNUT_COLORS[doughnutColors == 1 ? 1 : 0];
        // The stroke is a tenth of the shorter side but at least 2 px; for example, a 200x120 view
        // gives 12 px.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        // The oval is inset by half the stroke, so the thick line stays inside the view bounds.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(colors[0]);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(colors[1]);
        // The arc starts at -90 degrees (12 o'clock) and sweeps clockwise; for example, progress
        // 25 of 100 draws a 90-degree arc.
        canvas.drawArc(oval, -90, 360f * progress / maxProgress, false, paint);
    }

    public interface OnProgressbarChangeListener {
        void onStartTrackingTouch(CircleProgressDownView circleProgressDownView);

        void onProgressChanged(CircleProgressDownView circleProgressDownView, float progress, boolean b);

        void onStopTrackingTouch(CircleProgressDownView circleProgressDownView);
    }
}
