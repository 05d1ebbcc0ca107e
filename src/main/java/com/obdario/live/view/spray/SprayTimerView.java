/*
 * Draws 40 circles, 10 per side, inset by one radius so none is clipped, and colours every third
 * one as lit. update shifts which circles are lit by bumping step. Each state change only
 * invalidates, and onDraw works out positions from the current size.
 */
package com.obdario.live.view.spray;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 喷泉计时页面的边框灯：沿视图四边排一圈灯，亮灯每次 update 向前移动一格。
 * drawBorderLights 开始显示，computeLayout 熄灭并清除。
 */
public class SprayTimerView extends View {

    private static final int LIGHTS_PER_SIDE = 10;
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean lightsOn;
    /**
     * Counts updates since drawBorderLights; only drawBorderLights resets it.
     */
    private int step;

    public SprayTimerView(Context context) {
        this(context, null);
    }

    public SprayTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPaint.setColor(0xFFFFD54F);
        offPaint.setColor(0x66FFFFFF);
    }

    /** 开始显示边框灯 */
    public void drawBorderLights() {
        lightsOn = true;
        step = 0;
        invalidate();
    }

    /** 亮灯前进一格并重画 */
    public void update() {
        if (lightsOn) {
            step++;
            invalidate();
        }
    }

    /** 熄灭边框灯 */
    public void computeLayout() {
        lightsOn = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!lightsOn || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // At least 3 px, otherwise 1/60 of the shorter side; a 600 × 300 view gives 5.
        float radius = Math.max(3f, Math.min(getWidth(), getHeight()) / 60f);
        float w = getWidth() - 2 * radius;
        float h = getHeight() - 2 * radius;
        int total = LIGHTS_PER_SIDE * 4;
        for (int i = 0; i < total; i++) {
            // Sides run clockwise: top from left to right, right from top to bottom, bottom from
            // right to left, left from bottom to top. t stops at 0.9, so each corner is drawn
            // once, as the start of the next side.
            int side = i / LIGHTS_PER_SIDE;
            float t = (i % LIGHTS_PER_SIDE) / (float) LIGHTS_PER_SIDE;
            float x;
            float y;
            if (side == 0) {
                x = radius + w * t;
                y = radius;
            } else if (side == 1) {
                x = radius + w;
                y = radius + h * t;
            } else if (side == 2) {
                x = radius + w * (1 - t);
                y = radius + h;
            } else {
                x = radius;
                y = radius + h * (1 - t);
            }
            // Lamp i is lit when (i + step) % 3 == 0. Step 0 lights 0, 3 and 6, and step 1 lights
            // 2, 5 and 8, so the lit lamps move one index lower per update.
            canvas.drawCircle(x, y, radius, (i + step) % 3 == 0 ? onPaint : offPaint);
        }
    }
}
