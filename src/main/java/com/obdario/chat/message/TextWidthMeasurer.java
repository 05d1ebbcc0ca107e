/*
 * Works out how wide a chat text bubble may be. computeMaxWidth derives a width from the screen
 * size and caches it in the singleton. measureMaxChars then narrows that cached width to the
 * widest run of repeated "我" characters that fits, and later calls reuse the result.
 */
package com.obdario.chat.message;

import android.graphics.Paint;
import android.text.TextPaint;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;

public class TextWidthMeasurer {
    
   
    private static volatile TextWidthMeasurer instance;

    
    private int maxWidth = 0;
    
    private int measuredWidth = 0; // 实测的宽度

    
    private TextWidthMeasurer() {}

    
    public static TextWidthMeasurer getInstance() {
        if (instance == null) {
            synchronized (TextWidthMeasurer.class) {
                if (instance == null) {
                    instance = new TextWidthMeasurer();
                }
            }
        }
        return instance;
    }

    
    public int computeMaxWidth(int maxWidth) {
        if (this.maxWidth != 0) {
            return this.maxWidth + maxWidth;
        }
        // Example at screen width 1080 and 3 px per dp: (int)(1080*13*0.01f) - 3 = 137, then 1080
        // - 137 - 168 = 775.
        int very_extended_width = (int) (CommonUtils.getScreenWidthPixels() * 13 * 0.01f) - DensityUtils.dp2px(ApplicationBase.instance, 1);
        this.maxWidth = CommonUtils.getScreenWidthPixels() - very_extended_width - DensityUtils.dp2px(ApplicationBase.instance, 56);
        return this.maxWidth;
    }

   
    public void measureMaxChars(TextPaint paint) {
        if (measuredWidth != 0) {
            return; 
        }

        computeMaxWidth(0);
        StringBuilder testStr = new StringBuilder();
        // 设置计数器，最多中文字数判断
        measuredWidth = 0;

        // Tries up to 30 characters. With 42 px glyphs and 78 px of padding, 16 fit within 697 and
        // 17 do not, so maxWidth becomes 78 + 672 = 750. If none fit, measuredWidth stays 0 and
        // the next call measures again.
        for (int i = 0; i < 30; i++) {
            testStr.append("我");

            float currentWidth = measureTextWidth(testStr.toString(), paint);
            // 允许绘制的 最大宽度为  最大字符宽度 - 两侧留白宽度
            if (currentWidth <= (maxWidth - DensityUtils.dp2px(ApplicationBase.instance, 13 + 13))) {
                measuredWidth = (int) currentWidth; // 更新测量的宽度，参考文本框左右留了13dp空白
            } else {
                break;
            }
        }

        if (measuredWidth > 0) {
            this.maxWidth = DensityUtils.dp2px(ApplicationBase.instance, 13 + 13) + measuredWidth;
        }
    }

    /**
     * 测量文本宽度
     */
    public int measureTextWidth(String text, Paint paint) {
        // Rounds each glyph width up before summing, so [10.2, 10.2] gives 22; null or empty text
        // gives 0.
        int iRet = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
}
