/*
 * View that fills its whole canvas with one fixed translucent colour on every draw; it keeps no
 * state and does no blurring itself.
 */
package com.obdario.me.view.view.kt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * 模糊遮罩层：盖在摄像头预览上方的半透明层（实时模糊的渲染不在此实现，只绘制遮罩颜色）。
 */
public class RealtimeBlurView extends View {

    private static final int OVERLAY_COLOR = Color.argb(0x99, 0xFF, 0xFF, 0xFF);

    public RealtimeBlurView(Context context) {
        this(context, null);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawColor covers the entire clip area, so the overlay follows the view's size with no
        // measuring code.
        canvas.drawColor(OVERLAY_COLOR);
    }
}
