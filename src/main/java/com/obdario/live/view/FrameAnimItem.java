/*
 * Each item remembers its creation time and draws itself from elapsed time alone. ZanView only has
 * to call draw every frame and drop the item once it returns false after three seconds.
 */
package com.obdario.live.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * 点赞飘心的一帧图片：从 ZanView 底部中间出发，沿正弦曲线上升，越高越透明
 */
public class FrameAnimItem {

    private static final long DURATION = 3000;
    private static final Random RANDOM = new Random();

    private final Bitmap bitmap;
    private final ZanView parent;
    private final long startTime;
    private final float swing;
    private final float phase;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FrameAnimItem(Bitmap bitmap, ZanView parent) {
        this.bitmap = bitmap;
        this.parent = parent;
        this.startTime = System.currentTimeMillis();
        // A sideways swing of 20 to 59 px and a random starting phase keep hearts added together
        // from following the same path.
        this.swing = 20 + RANDOM.nextInt(40);
        this.phase = RANDOM.nextFloat() * 6.28f;
    }

    /** 画出当前位置；动画结束返回 false */
    boolean draw(Canvas canvas) {
        float progress = (System.currentTimeMillis() - startTime) / (float) DURATION;
        if (progress >= 1f || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        int width = parent.getWidth();
        int height = parent.getHeight();
        float x = width / 2f - bitmap.getWidth() / 2f + (float) Math.sin(progress * 6.28f + phase) * swing;
        // Moves from the bottom edge to the top once: in a 1000 px view with a 100 px bitmap, y is
        // 900 at the start and 450 at 1.5 s, when alpha is also down to 127.
        float y = (height - bitmap.getHeight()) * (1f - progress);
        paint.setAlpha((int) (255 * (1f - progress)));
        canvas.drawBitmap(bitmap, x, y, paint);
        return true;
    }
}
