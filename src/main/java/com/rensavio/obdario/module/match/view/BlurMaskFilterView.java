/*
 * Draws one blurred circle in the middle of the view. The radius is cut by the blur radius so the
 * soft edge stays inside the bounds.
 */
package com.rensavio.obdario.module.match.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 心动匹配等待页的光晕：居中绘制一个边缘模糊的圆，由页面做缩放 / 透明度动画。
 */
public class BlurMaskFilterView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float blurRadius;

    public BlurMaskFilterView(Context context) {
        this(context, null);
    }

    public BlurMaskFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurMaskFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The blur is 12dp, which is 24px at density 2.0.
        blurRadius = 12 * context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#80FF6B9A"));
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        // BlurMaskFilter is drawn in software only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a 200x200 view at density 2.0 gives a radius of 100 - 24 = 76. Views not
        // larger than twice the blur radius draw nothing.
        float radius = Math.min(getWidth(), getHeight()) / 2f - blurRadius;
        if (radius > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
