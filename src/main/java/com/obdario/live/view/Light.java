/*
 * Each light gets a start time and random position ratios, and LightView then calls draw every
 * frame. draw works out size and fade from elapsed time, sets finished once 1.5 s have passed, and
 * draws nothing after that.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.SystemClock;

import java.util.Random;

/**
 * LightView 中的一束光：在随机位置出现，1.5 秒内由小变大并淡出，之后 finished 为 true。
 * alpha 为起始透明度（0-255）。
 */
public class Light {

    private static final long DURATION = 1500;
    private static final Random RANDOM = new Random();

    public boolean finished;

    private final int startAlpha;
    private final float xRatio;
    private final float yRatio;
    private final float maxRadiusPx;
    private final long startTime = SystemClock.uptimeMillis();

    public Light(Context context, int alpha) {
        this.startAlpha = Math.max(0, Math.min(255, alpha));
        this.xRatio = RANDOM.nextFloat();
        // Keeps the centre in the upper 60% of the canvas height.
        this.yRatio = RANDOM.nextFloat() * 0.6f;
        this.maxRadiusPx = 120 * context.getResources().getDisplayMetrics().density;
    }

    public void draw(Canvas canvas, Paint paint) {
        float progress = (SystemClock.uptimeMillis() - startTime) / (float) DURATION;
        if (progress >= 1f) {
            finished = true;
            return;
        }
        // Grows from 30% to full size: at density 2 the maximum is 240 px, the start is 72 px and
        // the halfway point is 156 px.
        float radius = Math.max(1f, maxRadiusPx * (0.3f + 0.7f * progress));
        float cx = canvas.getWidth() * xRatio;
        float cy = canvas.getHeight() * yRatio;
        int alpha = (int) (startAlpha * (1f - progress));
        // The caller's shader is put back, so the shared paint is unchanged for whatever it draws
        // next.
        Shader old = paint.getShader();
        paint.setShader(new RadialGradient(cx, cy, radius, Color.argb(alpha, 255, 255, 255),
                Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setShader(old);
    }

    public void release() {
        finished = true;
    }
}
