/*
 * Static bitmap helpers built on the common ImageUtils class. They load files, returning null for
 * an empty path or an out-of-memory error, and decode with sampling. They also scale bitmaps, crop
 * them to rounded or circular shapes and draw share posters. Most helpers return their input
 * unchanged when it is null or recycled, using isNullOrRecycled from the parent class;
 * tileBitmapSized and drawPoster return null in that case instead. Apart from recycleBitmap, only
 * roundCorners recycles its source, and only when asked to.
 */
package com.obdario.control.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片处理: 在 com.obdario.common.util.ImageUtils 之外的加载、缩放、圆角、海报绘制。
 */
public class ImageUtils extends com.obdario.common.util.ImageUtils {

    public static boolean isInvalid(Bitmap bitmap) {
        return isNullOrRecycled(bitmap);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Skips null and already recycled bitmaps, so calling it twice on the same bitmap is
        // harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * decodeFile itself returns null for a missing or unreadable file; an OutOfMemoryError from
     * decoding a large file is also turned into null.
     */
    public static Bitmap loadBitmap(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** 读取图片；scale 大于 0 时按比例缩放 */
    public static Bitmap loadBitmap(String path, float scale) {
        Bitmap bitmap = loadBitmap(path);
        if (bitmap == null || scale <= 0) {
            return bitmap;
        }
        // The original bitmap is not recycled after scaling.
        return scaleBitmap(bitmap, scale);
    }

    /** 读取图片；radius 大于 0 时裁成圆角 */
    public static Bitmap loadRoundedFile(String path, float radius) {
        Bitmap bitmap = loadBitmap(path);
        if (bitmap == null || radius <= 0) {
            return bitmap;
        }
        // Passes true so the full-size loaded bitmap is recycled once the rounded copy exists.
        return roundCorners(bitmap, radius, true);
    }

    /** 按目标尺寸采样读取，避免整张大图进内存 */
    public static Bitmap decodeSampled(CompressOptions options, String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // any pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Without a positive target width and height, the image decodes at full size with a sample
        // of 1.
        if (options != null && options.width > 0 && options.height > 0) {
            // The sample doubles while one more halving still meets both targets. For a 4000x3000
            // image with a 1000x700 target, the loop checks 2000x1500 (yes, sample 2), then
            // 1000x750 (yes, sample 4), then 500x375 (no), so the image decodes at 1000x750.
            while (opts.outWidth / (sample * 2) >= options.width && opts.outHeight / (sample * 2) >= options.height) {
                sample *= 2;
            }
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (isNullOrRecycled(bitmap)) {
            return bitmap;
        }
        // Each side is rounded and kept at least 1 px; for example, a scale of 0.001 on a 300 px
        // side rounds to 0 and becomes 1.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** 等比缩小到 options 的尺寸以内（不放大） */
    public static Bitmap scaleToSize(CompressOptions options, Bitmap bitmap) {
        if (isNullOrRecycled(bitmap) || options == null) {
            return bitmap;
        }
        // Uses the tighter of the two ratios so both sides fit: a 2000x1000 bitmap with a 1000x800
        // target gives min(0.5, 0.8) = 0.5, which scales it to 1000x500.
        float scale = Math.min((float) options.width / bitmap.getWidth(), (float) options.height / bitmap.getHeight());
        // A bitmap already inside the target box is returned as is and never enlarged.
        if (scale >= 1f) {
            return bitmap;
        }
        return scaleBitmap(bitmap, scale);
    }

    /** 缩放到正好 width x height */
    public static Bitmap tileBitmapSized(int width, int height, Bitmap bitmap) {
        if (isNullOrRecycled(bitmap)) {
            return null;
        }
        // Stretches the bitmap to the exact size, ignoring its aspect ratio.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** 圆角；recycleSource 为 true 时回收原图 */
    public static Bitmap roundCorners(Bitmap bitmap, float radius, boolean recycleSource) {
        if (isNullOrRecycled(bitmap)) {
            return bitmap;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The opaque rounded shape is drawn first; with SRC_IN, the bitmap's pixels are then kept
        // only where that shape was drawn, which leaves the corners transparent in the ARGB_8888
        // output.
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (recycleSource && out != bitmap) {
            bitmap.recycle();
        }
        return out;
    }

    public static Bitmap toCircle(Bitmap bitmap) {
        if (isNullOrRecycled(bitmap)) {
            return bitmap;
        }
        // Uses the shorter side and crops from the centre: a 400x300 bitmap uses the source
        // rectangle (50,0)-(350,300), drawn into a 300x300 circle.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect src = new Rect((bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2,
                (bitmap.getWidth() + size) / 2, (bitmap.getHeight() + size) / 2);
        canvas.drawBitmap(bitmap, src, new Rect(0, 0, size, size), paint);
        return out;
    }

    public static Drawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(null, bitmap);
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        return toDrawable(bitmap);
    }

    /**
     * 分享海报: 在背景图上画头像、二维码（各自左上角坐标）和两行文字（起点坐标）。
     */
    public static Bitmap drawPoster(Activity activity, Bitmap background,
                                    Bitmap head, int headX, int headY,
                                    Bitmap qrCode, int qrX, int qrY,
                                    String title, int titleX, int titleY,
                                    String content, int contentX, int contentY) {
        if (isNullOrRecycled(background)) {
            return null;
        }
        // Draws on a mutable ARGB_8888 copy, so the background bitmap passed in is left unchanged.
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        if (!isNullOrRecycled(head)) {
            // Images are drawn at their own size with their top-left corner at the given point; a
            // null or recycled head or QR code image is skipped.
            canvas.drawBitmap(head, headX, headY, null);
        }
        if (!isNullOrRecycled(qrCode)) {
            canvas.drawBitmap(qrCode, qrX, qrY, null);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text sizes are raw pixels (36 for the title, 28 for the content) and are not scaled for
        // screen density; each text's y coordinate is its baseline.
        paint.setTextSize(36);
        if (title != null) {
            canvas.drawText(title, titleX, titleY, paint);
        }
        paint.setTextSize(28);
        if (content != null) {
            canvas.drawText(content, contentX, contentY, paint);
        }
        return out;
    }

    public static Bitmap drawPosterWithLogo(Activity activity, Bitmap background,
                                            Bitmap head, int headX, int headY,
                                            Bitmap qrCode, int qrX, int qrY,
                                            String title, int titleX, int titleY,
                                            String content, int contentX, int contentY) {
        // Passes every argument unchanged to drawPoster, so the output is the same as
        // drawPoster's.
        return drawPoster(activity, background, head, headX, headY, qrCode, qrX, qrY,
                title, titleX, titleY, content, contentX, contentY);
    }
}
