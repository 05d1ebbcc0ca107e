/*
 * Draws a prize wheel as a square view split into equal wedges, one per entry in data, each filled
 * as a two-tone ring with the entry's name curved along the outer edge. onMeasure fixes the square
 * size and the outer and inner ovals that every drawSector call reuses. While startSelect is true,
 * the wedge at position gets a translucent gradient overlay whose strength follows percent. The
 * setters only store values, so a caller changing data, position or percent must invalidate the
 * view to see the change.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.view.model.bean.PointsDrawHomeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 画积分抽奖转盘
 */
public class PointsDrawView extends View {

    private Paint textPaint;
    private Paint selectPaint;
    private Paint innerPaint;
    private Paint outerPaint;
    //起始角度
    private int startAngle = 90;
    //选中
    private boolean startSelect = false;
    //数据
    private List<PointsDrawHomeBean.DataBean.PrizeListBean> data = new ArrayList<>();
    //直径
    private int diameter = 0;
    //外圆大小
    private RectF outerRect = new RectF();
    //内圆大小
    private RectF innerRect = new RectF();
    //选中高亮百分比
    private float percent = 0.0f;
    //选中位置
    private int position = 0;
    //内园偏移
    private int innerMargin = 70;
    //文字颜色
    private String textColor = "#853C26";

    public boolean isStartSelect() {
        return startSelect;
    }

    public void setStartSelect(boolean startSelect) {
        this.startSelect = startSelect;
    }

    public List<PointsDrawHomeBean.DataBean.PrizeListBean> getData() {
        return data;
    }

    public void setData(List<PointsDrawHomeBean.DataBean.PrizeListBean> data) {
        this.data = data;
    }

    public PointsDrawView(Context context) {
        this(context, null);
    }

    public PointsDrawView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointsDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private int paddingLeft;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = getMeasuredWidth();
        int heightSize = getMeasuredHeight();
        int width = Math.min(widthSize, heightSize);
        paddingLeft = getPaddingLeft();
        // The left padding is used on all four sides: a 300 by 320 measure with 10 px padding
        // gives width 300, diameter 280, outer oval 10..290 and, with innerMargin 60, inner oval
        // 70..230.
        diameter = width - 2 * paddingLeft;
        outerRect = new RectF(paddingLeft, paddingLeft, paddingLeft + diameter, paddingLeft + diameter);
        innerRect = new RectF(paddingLeft + innerMargin, paddingLeft + innerMargin, paddingLeft + diameter - innerMargin, paddingLeft + diameter - innerMargin);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != data && data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                drawSector(canvas, i);
            }
        }

    }

    private void drawSector(Canvas canvas, int i) {
        if (null != data && data.size() != 0) {
            String text = data.get(i).getName();
            Path path = new Path();
            // Subtracting startAngle (90) rotates wedge 0 to begin at the top, since canvas angles
            // run clockwise from three o'clock; with 4 entries wedge 1 starts at 0 degrees.
            path.addArc(outerRect, 360 * i / data.size() - startAngle, 360 / data.size());

            float len = textPaint.measureText(text);

            // The limit is one wedge's arc length on the outer circle; a 280 px diameter with 4
            // entries allows about 220 px of text.
            double validArea = Math.PI * diameter / data.size();
            boolean isSubNum = false;
            //如果文字长度超出扇形可行动长度,开启截取文本操作
            while (len > validArea) {
                try {
                    text = text.substring(0, text.length() - 1);
                    len = textPaint.measureText(text);
                    isSubNum = true;

                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            // The shortened name is written back into the list, so later draws and getData callers
            // see the cut text.
            if (isSubNum) {
                getData().get(i).setName(text);
            }

            // Centres the name along the arc: with a 220 px arc and a 100 px name, the text starts
            // 60 px into the wedge.
            int hOffset = (int) (Math.PI * diameter / data.size() - len) / 2;

            if (i % 2 ==0) {
                innerPaint.setColor(Color.parseColor("#fad9a1"));
                outerPaint.setColor(Color.parseColor("#f6c693"));
            } else {
                innerPaint.setColor(Color.parseColor("#fde3c5"));
                outerPaint.setColor(Color.parseColor("#f9ceb4"));
            }
            // The outer wedge is filled first and the inner wedge over it, so only a ring of the
            // outer colour shows; even and odd wedges alternate colour pairs.
            canvas.drawArc(outerRect, 360f * i / data.size() - startAngle, 360f / data.size(), true, outerPaint);
            canvas.drawArc(innerRect, 360f * i / data.size() - startAngle, 360f / data.size(), true, innerPaint);
            if (startSelect && i == position) {
                // Both stops use alpha percent times 153, so percent from 0 to 1 fades the overlay
                // from invisible to 60 percent opacity; percent 0.5 gives alpha 76.
                Shader shader = new LinearGradient(outerRect.left, outerRect.top, outerRect.right, outerRect.bottom,
                        new int[]{Color.argb((int) (percent * 153.0f), 0xFF, 0x5F, 0x5F), Color.argb((int) (percent * 153.0f), 0xFF, 0xCC, 0xCC)},
                        new float[]{0, 1},
                        Shader.TileMode.CLAMP);
                selectPaint.setShader(shader);
                canvas.drawArc(outerRect, 360f * i / data.size() - startAngle, 360f / data.size(), true, selectPaint);
            }

            // The 17 dp vertical offset moves the text off the clockwise arc toward the centre.
            canvas.drawTextOnPath(text, path, hOffset, DeviceInfoUtils.dpToPx(getContext(), 17), textPaint);
        }

    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setTextSize(DeviceInfoUtils.dpToPx(getContext(), 11));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            textPaint.setLetterSpacing(0.05f);
        }
        //文字颜色
        setupPaint(textPaint, Color.parseColor(textColor));

        selectPaint = new Paint();
        // Colour 0 leaves the paint's colour unset; this paint takes its colour from the shader
        // set in drawSector.
        setupPaint(selectPaint, 0);
        selectPaint.setStyle(Paint.Style.FILL);


        innerPaint = new Paint();
        setupPaint(innerPaint, Color.GRAY);
        innerPaint.setStyle(Paint.Style.FILL);

        outerPaint = new Paint();
        setupPaint(outerPaint, Color.BLUE);
        outerPaint.setStyle(Paint.Style.FILL);

        // Runs from the constructor, so innerMargin's initial 70 is replaced before any measure.
        innerMargin = DeviceInfoUtils.dpToPx(getContext(), 23);
    }

    private void setupPaint(Paint paint, int color) {
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        if (color != 0) {
            paint.setColor(color);
        }

    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
