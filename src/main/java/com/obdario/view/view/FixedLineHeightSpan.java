/*
 * Line height span that rescales a line's font metrics so the distance from ascent to descent is
 * exactly lineHeight pixels.
 */
package com.obdario.view.view;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class FixedLineHeightSpan implements LineHeightSpan {
    private final int lineHeight;
    /**
     * 固定的行高（像素）
     */
    public FixedLineHeightSpan(int lineHeight){
        this.lineHeight = lineHeight;
    }
    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        int systemHeight = fm.descent - fm.ascent;
        // A non-positive metric height leaves the metrics unchanged and avoids dividing by zero.
        if (systemHeight <= 0) {
            return;
        }
        // 按比例缩放descent，使ascent到descent的高度等于lineHeight
        float scale = lineHeight * 1.0f / systemHeight;
        fm.descent = Math.round(fm.descent * scale);
        // With ascent -40, descent 10 and lineHeight 30, the scale is 0.6, so descent becomes 6
        // and ascent -24.
        fm.ascent = fm.descent - lineHeight;
    }
}
