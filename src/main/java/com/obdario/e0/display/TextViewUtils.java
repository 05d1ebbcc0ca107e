/*
 * Text helpers for a TextView: one shrinks a font size until the view's text fits a width, the
 * other paints the text with a vertical two-colour gradient.
 */
package com.obdario.e0.display;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.TypedValue;
import android.widget.TextView;

import com.obdario.common.util.DeviceInfoUtils;

/**
 * 文本视图工具类
 * 提供文本大小适配和渐变色设置功能
 */
public class TextViewUtils {
    /**
     * 根据宽度适配字体大小
     * @param textView 文本视图
     * @param textSize 初始字体大小
     * @param minSize 最小字体大小
     * @param width 可用宽度
     * @return 适配后的字体大小
     */
    public static int fitTextSize(TextView textView, int textSize, int minSize, int width) {
        String old = textView.getText().toString();
        // The view is set to the starting size only; the shrunk size is returned, not applied to
        // the view.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        Paint consumePaint = new Paint();
        consumePaint.set(textView.getPaint());
        int textWidth = (int) consumePaint.measureText(old);

        int stepPx = DeviceInfoUtils.dpToPx(textView.getContext(), 1.0F);
        // Size drops by one dp in pixels per step, and the check comes before subtracting, so the
        // result can end below minSize. Example: 40 px, min 30, 3 px step, text never fitting
        // gives 37, 34, 31, 28.
        while (textWidth > width && textSize > minSize) {
            textSize -= stepPx;
            consumePaint.setTextSize(textSize);
            textWidth = (int) consumePaint.measureText(old);
        }
        return textSize;
    }

    /**
     * 设置渐变色
     * @param textView 文本视图
     * @param startColor 起始颜色
     * @param endColor 结束颜色
     */
    public static void setGradientColors(TextView textView, int startColor, int endColor) {
        if (textView != null && textView.getContext() != null) {
            textView.getContext();
            // The gradient height is one text size; with CLAMP, anything below it takes the end
            // colour.
            float textSize = textView.getPaint().getTextSize();
            
            // 创建从startColor到endColor的竖直渐变
            LinearGradient textLinearGradient = new LinearGradient(
                0, 0, 0, textSize,
                startColor, endColor,
                Shader.TileMode.CLAMP
            );
            
            // 设置着色器
            textView.getPaint().setShader(textLinearGradient);
            
            // 刷新视图以应用渐变效果
            textView.invalidate();
        }
    }
}
