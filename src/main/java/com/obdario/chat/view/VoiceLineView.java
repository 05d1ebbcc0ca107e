/*
 * Draws two horizontal runs of 15 thin rounded bars, separated by a fixed offset, and paints them
 * according to a level set from outside. setLevel halves the value and requests a redraw. onDraw
 * builds the bar rects on first use, then paints each bar with the translucent or the opaque
 * paint. As the level rises, more bars next to the gap take the opaque paint, the same number on
 * both sides.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.AppTool;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 单线声音动画
 */
public class VoiceLineView extends View {
    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activePaint = new Paint();//创建画笔
        activePaint.setColor(Color.parseColor("#66000000"));
        activePaint.setStyle(Paint.Style.FILL);//设置画笔模式为填充
        activePaint.setStrokeCap(Paint.Cap.ROUND); // 笔头为圆形
        activePaint.setStrokeJoin(Paint.Join.ROUND); // 交接处为圆形

        inactivePaint = new Paint();//创建画笔
        inactivePaint.setColor(Color.parseColor("#ff000000"));
        inactivePaint.setStyle(Paint.Style.FILL);//设置画笔模式为填充
        inactivePaint.setStrokeCap(Paint.Cap.ROUND); // 笔头为圆形
        inactivePaint.setStrokeJoin(Paint.Join.ROUND); // 交接处为圆形
    }

    /**
     * 录音时声音
     */
    private volatile boolean animating = false;
    /**
     * Halved input from setLevel. setLevel(10) stores 5, which paints 4 bars per side with the
     * opaque paint; a stored 0 or 1 paints none.
     */
    private int level = 0;
    private int barCount = 15;
    /**
     * Extra x offset added to the right run, on top of its own index position.
     */
    private int rightOffset = AppTool.dip2px(ApplicationBase.instance, 81.0f);
    private int barHeight = AppTool.dip2px(ApplicationBase.instance, 18.0f);
    private int barMargin = AppTool.dip2px(ApplicationBase.instance, 8.0f);//声音条上下间隔
    private int barSpacing = AppTool.dip2px(ApplicationBase.instance, 2.0f);
    private int barWidth = AppTool.dip2px(ApplicationBase.instance, 1.67f);//声音条宽度
    private int activeIndex = 0;

    private Paint activePaint;
    private Paint inactivePaint;
    private List<RectF> barRects = new ArrayList<>();

    /**
     * Each rect spans index × (width + spacing) to that plus the width. The right run continues
     * the index count from barCount, so it starts at rightOffset plus 15 bar steps. All bars share
     * the same vertical span around barHeight / 2.
     */
    public void buildBars() {
        barRects.clear();
        for (int i = 0; i < barCount * 2; i++) {
            if (i < barCount) {
                RectF rf = new RectF(0 + (i * barWidth) + (i * barSpacing),
                        barHeight / 2 + barMargin,
                        0 + (i + 1) * barWidth + i * barSpacing,
                        barHeight / 2 - barMargin);
                barRects.add(rf);
            } else {
                RectF rf = new RectF(0 + rightOffset + (i * barWidth) + (i * barSpacing),
                        barHeight / 2 + barMargin,
                        0 + rightOffset + (i + 1) * barWidth + i * barSpacing,
                        barHeight / 2 - barMargin);
                barRects.add(rf);
            }
        }
    }

    /**
     * 标记动画开始
     */
    public void startAnimation() {
        animating = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rects are built on the first draw, while the list is still empty, and are not
        // rebuilt afterwards.
        if(ObjectUtils.isEmpty(barRects)){
            buildBars();
        }
        for (int index = 0; index < barCount * 2; index++) {
            if (index < barCount) {
                // A left bar is opaque when its index is above barCount − level; level 5 makes
                // indices 11 to 14 opaque.
                activeIndex = barCount - level;
                canvas.drawRoundRect(barRects.get(index), barRects.get(index).width() + 50,
                        barMargin + 50,
                        activeIndex >= index ? activePaint : inactivePaint);
            } else {
                // Right bars are numbered 1 to barCount from the gap outward and are opaque when
                // that number is below level.
                activeIndex = index - barCount + 1;
                canvas.drawRoundRect(barRects.get(index), barRects.get(index).width() + 50,
                        barMargin + 50,
                        activeIndex >= level ? activePaint : inactivePaint);
            }
        }
    }

    public void setLevel(int level) {
        // Integer division halves the input and rounds odd values down: 7 becomes 3.
        this.level = (level / 2);
        invalidate();
    }
}
