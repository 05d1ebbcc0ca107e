/*
 * Poster helpers: mergeBitmap delegates overlaying to ImageUtils, and drawText writes centered
 * black text near the bottom of the image.
 */
package com.obdario.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 海报合成：叠加二维码、底部居中写邀请码
 */
public class BitmapUtil {

    public static Bitmap mergeBitmap(Bitmap base, Bitmap overlay, int left, int top) {
        return ImageUtils.overlayBitmap(base, overlay, left, top);
    }

    /**
     * 在图片底部居中写一行文字，textSize 为像素
     */
    public static Bitmap drawText(Bitmap bitmap, String text, float textSize) {
        if (ImageUtils.isNullOrRecycled(bitmap)) {
            // A null or recycled bitmap is returned as it came, with no text drawn.
            return bitmap;
        }
        // An immutable input is copied into a mutable ARGB_8888 bitmap, so the caller's original
        // is left unchanged and the copy is returned.
        Bitmap output = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits one text size above the bottom edge; for example, a height of 1000
        // with size 40 puts it at y 960, and x is the horizontal center.
        new Canvas(output).drawText(text == null ? "" : text, output.getWidth() / 2f, output.getHeight() - textSize, paint);
        return output;
    }
}
