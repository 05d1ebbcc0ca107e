/*
 * Draws waveCount sine curves across the view's width, each scaled by a parabola that keeps both
 * ends at the vertical centre and peaks at mid-width. onSizeChanged records the size, the centre
 * and an amplitude of half the height. onDraw rebuilds one shared path per curve from phase,
 * frequency and amplitudeScale. Paints are built once in the constructor, so waveCount must not
 * exceed their number.
 */
package com.obdario.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.obdario.R;

import java.util.ArrayList;

/**
 * android Waver View Animation
 *
 * 绘制多根正弦波浪线条，振幅由 amplitude 与 amplitudeScale 决定
 */
public class DrawWaverView extends View{

    // 波形数量
    public int waveCount = 5;
    // 频率
    public float frequency = 1.2f;
    // 间隔
    public float step = 1;
    // 基线
    public float baseline = -0.2f;

    // 相位
    public float phase = 0;
    // 振幅
    public float amplitude = 0;

    private boolean drawing = false;

    private Path path;

    private ArrayList<Paint> paints = new ArrayList<>();
    private ArrayList<Path> paths = new ArrayList<>();

    private int width = 0, height = 0;
    private float centerX = 0;

    // 声音振幅的比例系数
    public float amplitudeScale = 1f / 100f;

    public DrawWaverView(Context context) {
        this(context, null);
    }

    public DrawWaverView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    private void initPaints() {
        Resources res = this.getResources();
        for (int i = 0; i < waveCount; i++) {
            float al = Math.min(1, 0.33333334f + 2f * (1f - i / (float) waveCount) / 3f);
            if (0 == i) {// 最明显的那条线
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setColor(Color.parseColor("#ff6418"));
                p.setStrokeWidth(res.getDimension(R.dimen.waver_width));
                p.setStyle(Paint.Style.STROKE);
                paints.add(p);
            } else {// 其余线条按序号递减透明度
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                int alpha = (int) (al * 0.6 * 255.0);
                Log.v("Color",alpha+"");
                p.setColor(Color.parseColor("#ff6418"));
                p.setAlpha(alpha);
                p.setStrokeWidth(res.getDimension(R.dimen.waver_width_min));
                p.setStyle(Paint.Style.STROKE);
                paints.add(p);
            }
        }
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawing)
            return;
        drawing = true;

        for (int i = 0; i < waveCount; i++) {
            // With five waves the factor is 1.0, 0.7, 0.4, 0.1 and -0.2 (times amplitudeScale), so
            // the last curve is drawn inverted. With height 400 the first curve peaks about 2 px
            // off centre.
            float attenuator = (1.5f * (1f - i / (float) waveCount) - 0.5f) * amplitudeScale;
            path.reset();
            double x, y;
            for (float px = 0; px < width + step; px += step) {
                x = px / width * 6.282 * frequency + phase;
                // The envelope is 0 at px 0 and at px width, and 1 at centerX. Since 6.282 is
                // about two pi, frequency is the number of cycles across the width.
                y = (-Math.pow(px / centerX - 1, 2) + 1) * amplitude * attenuator * Math.sin(x)
                        + height / 2.0;
                if (px == 0)
                    path.moveTo(px, (float) y);// 起点
                else
                    path.lineTo(px, (float) y);// 连线
            }
            Paint p = paints.get(i);
            canvas.drawPath(path, p);// 绘制
        }

        drawing = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        centerX = width / 2f;
        amplitude = height / 2f;

        Log.v("Waver", "width=" + width);
    }
}
