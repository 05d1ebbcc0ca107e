package com.rensavio.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar that fills from left to right over the running time while a take is recorded; red in the
 * cancel state, the normal colour otherwise.
 */
public class RecordProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int runningSeconds = 10;
    private long startTime;
    private boolean running;
    private boolean cancel;

    public RecordProgressBar(Context context) {
        this(context, null);
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The length of a full bar, in seconds. */
    public void setRunningTime(int seconds) {
        runningSeconds = Math.max(1, seconds);
    }

    public void startProgress() {
        startTime = SystemClock.uptimeMillis();
        running = true;
        invalidate();
    }

    public void stopProgress() {
        running = false;
        invalidate();
    }

    public void setCancelState() {
        cancel = true;
        invalidate();
    }

    public void setNormalState() {
        cancel = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        float fraction = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (runningSeconds * 1000f));
        paint.setColor(cancel ? Color.RED : Color.WHITE);
        canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), paint);
        if (fraction < 1f) {
            postInvalidateOnAnimation();
        }
    }
}
