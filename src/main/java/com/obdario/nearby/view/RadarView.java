/*
 * Draws three expanding, fading rings driven by one repeating ValueAnimator, whose 0 to 1 value is
 * stored in progress and redrawn on each frame. startRadar shows the view and starts the animator
 * unless one is already running. stopRadar cancels the animator, hides the view and, only if the
 * view had been visible, calls the listener's onStart. Detaching from the window also cancels the
 * animator, but it neither hides the view nor notifies the listener.
 */
package com.obdario.nearby.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.obdario.callback.TaskStateListener;

/**
 * 搜索卡片时的雷达：从中心向外扩散的圆环。停止时隐藏，并通知回调（卡片已可见）
 */
public class RadarView extends View {
    private static final int RING_COUNT = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;
    private TaskStateListener loadCallBack;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(Color.parseColor("#FF6A8B"));
    }

    public void setLoadCallBack(TaskStateListener loadCallBack) {
        this.loadCallBack = loadCallBack;
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void startRadar() {
        setVisibility(VISIBLE);
        if (isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopRadar() {
        // Visibility is read before hiding, so a second stop, or a stop on a radar that was never
        // shown, does not fire the callback again.
        boolean wasShowing = getVisibility() == VISIBLE;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setVisibility(GONE);
        if (wasShowing && loadCallBack != null) {
            loadCallBack.onStart();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        for (int i = 0; i < RING_COUNT; i++) {
            // Each ring is offset by a third of the cycle and wraps at 1. At progress 0.5 the
            // rings sit at 0.5, 0.83 and 0.17 of maxRadius.
            float p = (progress + i / (float) RING_COUNT) % 1f;
            // Alpha falls as a ring grows; for example, p 0.83 gives 255 × 0.17 ≈ 42, so each ring
            // fades out near the edge.
            paint.setAlpha((int) (255 * (1f - p)));
            canvas.drawCircle(cx, cy, maxRadius * p, paint);
        }
    }
}
