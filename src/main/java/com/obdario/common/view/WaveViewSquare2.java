/*
 * Draws BAR_COUNT vertical bars whose heights follow the latest amplitude. initWave and both
 * setWaveRange overloads store the height cap and the percentage, and setAmplitude stores the
 * level. Each of these triggers a redraw, in which onDraw scales a fixed sine envelope by the
 * stored values.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音时的音量条：initWave / setWaveRange 给出视图高度与波形占高度的百分比，
 * setAmplitude 按当前音量重画一排竖条。
 */
public class WaveViewSquare2 extends View {

    private static final int BAR_COUNT = 24;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int waveHeight;
    private float rangePercent = 100f;
    private float amplitude;

    public WaveViewSquare2(Context context) {
        this(context, null);
    }

    public WaveViewSquare2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveViewSquare2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
    }

    public void initWave(float height, float percent) {
        waveHeight = (int) height;
        rangePercent = percent;
        invalidate();
    }

    /** setWaveRange for sizes computed in float pixels. */
    public void setWaveRange(float height, float percent) {
        // Both values are truncated to int before use, so a percent of 37.5 becomes 37.
        setWaveRange((int) height, (int) percent);
    }

    public void setWaveRange(int height, int percent) {
        initWave(height, percent);
    }

    /** 振幅，约 0..100 */
    public void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        // waveHeight caps the drawing height at the view height. A value of 0 or less means the
        // full view height is used.
        int h = waveHeight > 0 ? Math.min(waveHeight, getHeight()) : getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float maxBar = h * rangePercent / 100f;
        // Negative amplitudes count by their magnitude and values over 100 are clamped, giving a
        // level in 0..1.
        float level = Math.min(Math.abs(amplitude), 100f) / 100f;
        float slot = w / (float) BAR_COUNT;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < BAR_COUNT; i++) {
            // The sine envelope peaks in the middle: i=0 gives about 0.13 and i=11 about 1.0.
            // Example: h 200, percent 50 and amplitude 60 give a maxBar of 100 and a middle bar
            // about 60px high.
            float shape = (float) Math.abs(Math.sin((i + 1) * Math.PI / (BAR_COUNT + 1)));
            // Each bar is at least 2px high, so silence still shows a row of marks.
            float bar = Math.max(2f, maxBar * level * shape);
            // Each bar is half a slot wide and centered in its slot, and all bars are centered on
            // the view's vertical middle.
            float left = i * slot + slot / 4f;
            canvas.drawRect(left, centerY - bar / 2f, left + slot / 2f, centerY + bar / 2f, paint);
        }
    }
}
