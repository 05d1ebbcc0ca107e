/*
 * Each beam is a bitmap redrawn every frame through a matrix built from elapsed time. The matrix
 * anchors the beam at its bottom centre, scales it to a length derived from canvas height, and
 * rotates it by base tilt plus a sine swing. Both public constructors decode the image and pass it
 * to one private constructor.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;

import java.io.File;

/**
 * 守护礼物的一道光柱（LightBeamView 中绘制）：光柱图片底边中点固定在画布底边的 x 处，
 * 以 tiltDegrees 为基础倾角左右摆动，swing 为摆动幅度（度，正负决定起始方向），两秒一个来回。
 * screenRatio 为半屏宽与屏高之比，用于把光柱拉长到能照到对角。
 * 图片读不到时 visible 为 false，不绘制。
 */
public class LightBeam {

    private static final long PERIOD = 2000;

    public boolean visible;

    private final Bitmap bitmap;
    private final float x;
    private final float swing;
    private final float tiltDegrees;
    private final float screenRatio;
    private final long startTime = SystemClock.uptimeMillis();
    private final Matrix matrix = new Matrix();

    public LightBeam(Context context, float x, float swing, float screenRatio, float tiltDegrees, int drawableRes) {
        this(BitmapFactory.decodeResource(context.getResources(), drawableRes), x, swing, screenRatio, tiltDegrees);
    }

    public LightBeam(Context context, float x, float swing, float screenRatio, float tiltDegrees, File file) {
        this(BitmapFactory.decodeFile(file.getAbsolutePath()), x, swing, screenRatio, tiltDegrees);
    }

    private LightBeam(Bitmap bitmap, float x, float swing, float screenRatio, float tiltDegrees) {
        this.bitmap = bitmap;
        this.x = x;
        this.swing = swing;
        this.screenRatio = screenRatio;
        this.tiltDegrees = tiltDegrees;
        // A failed decode leaves visible false, and draw then returns before touching the bitmap.
        this.visible = bitmap != null;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (!visible) {
            return;
        }
        // Phase in [0, 1) that restarts every two seconds.
        float t = ((SystemClock.uptimeMillis() - startTime) % PERIOD) / (float) PERIOD;
        // 从画布左侧出发的光柱向右倾，从右侧出发的向左倾，居中的直立
        float side = x <= 0 ? 1f : (x >= canvas.getWidth() ? -1f : 0f);
        // For example, x = 0, tilt 30 and swing 10 give 30° at t = 0, 40° at t = 0.25 and 20° at t
        // = 0.75.
        float angle = side * tiltDegrees + swing * (float) Math.sin(2 * Math.PI * t);
        // Diagonal length: a height of 1000 with ratio 0.3 gives about 1044 px.
        float length = (float) Math.hypot(canvas.getHeight(), canvas.getHeight() * screenRatio);
        float scale = length / bitmap.getHeight();
        matrix.reset();
        // Order matters: the bottom centre moves to the origin so scaling and rotation pivot
        // there, and then the pivot is placed at (x, canvas bottom).
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight());
        matrix.postScale(scale, scale);
        matrix.postRotate(angle);
        matrix.postTranslate(x, canvas.getHeight());
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
