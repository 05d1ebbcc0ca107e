/*
 * Builds a SpannableString whose whole text is drawn as one drawable through ImageSpan, while the
 * underlying characters stay unchanged.
 */
package com.obdario.common.util.span;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * 表情文字：把整段文字显示成一张表情图（ImageSpan），文字内容保持不变
 */
public class SpannableUtils {

    /**
     * @param resId 表情图片资源，0 时只返回文字
     * @param text  表情对应的文字（如 [微笑]）
     */
    public static SpannableString getImageSpan(Context context, int resId, String text) {
        String value = text == null ? "" : text;
        SpannableString spannable = new SpannableString(value);
        // A zero resource or empty text returns the plain text, so null text yields an empty,
        // unstyled string.
        if (resId == 0 || value.isEmpty()) {
            return spannable;
        }
        Drawable drawable = context.getResources().getDrawable(resId);
        // Images are 20 dp square, truncated to whole pixels: density 2.75 gives 55.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        // The span covers the full length, so "[微笑]" renders as a single image.
        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static SpannableString createFaceSpannable(Context context, int resId, String text) {
        return getImageSpan(context, resId, text);
    }
}
