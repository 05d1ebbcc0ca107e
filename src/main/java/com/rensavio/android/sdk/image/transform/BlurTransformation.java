/*
 * Glide transform that blurs an image by drawing it at a quarter of its size and then running
 * three horizontal-then-vertical box blur passes over its pixels, which approximates a Gaussian.
 * The output bitmap comes from Glide's pool at the reduced size, so it is smaller than the input
 * and outWidth and outHeight are not used. Radius sets the blur strength as well as the cache key,
 * equality and hash.
 */
package com.rensavio.android.sdk.image.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 高斯模糊变换（近似：缩小后做三次盒式模糊），radius 越大越模糊。
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.rensavio.android.sdk.image.transform.BlurTransformation.";
    private static final int SAMPLING = 4;

    private final int radius;

    public BlurTransformation(int radius) {
        // A radius below 1 becomes 1.
        this.radius = Math.max(1, radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Scales down by SAMPLING and keeps at least 1 pixel per side: a 100x50 source gives
        // 25x12.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap small = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // With the canvas scaled by 1/4, the whole source fits into the small bitmap; the filter
        // flag smooths the downscale.
        canvas.scale(1f / SAMPLING, 1f / SAMPLING);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        // The radius shrinks with the image: radius 25 blurs 6 pixels on each side at the small
        // size, and radius 3 still blurs 1.
        int r = Math.max(1, radius / SAMPLING);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, width, height, r, true);
            boxBlur(pixels, width, height, r, false);
        }
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        return small;
    }

    private static void boxBlur(int[] px, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int[] out = new int[len];
        for (int line = 0; line < lines; line++) {
            // Running channel sums over a window 2r+1 wide; the seeding loop clamps indices, so
            // the first pixel fills the part of the window that lies before the line.
            long a = 0, rr = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                int c = px[index(line, Math.min(len - 1, Math.max(0, i)), w, horizontal)];
                a += c >>> 24; rr += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                count++;
            }
            // Slides the window: writes the average, then subtracts the pixel leaving on the left
            // and adds the one entering on the right; both indices are clamped, so edge pixels
            // repeat and count stays 2r+1.
            for (int i = 0; i < len; i++) {
                out[i] = (int) (a / count) << 24 | (int) (rr / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
                int outIdx = px[index(line, Math.max(0, i - r), w, horizontal)];
                int inIdx = px[index(line, Math.min(len - 1, i + r + 1), w, horizontal)];
                a += (inIdx >>> 24) - (outIdx >>> 24);
                rr += ((inIdx >> 16) & 0xff) - ((outIdx >> 16) & 0xff);
                g += ((inIdx >> 8) & 0xff) - ((outIdx >> 8) & 0xff);
                b += (inIdx & 0xff) - (outIdx & 0xff);
            }
            // Results go to out first, so the running sums read only unblurred pixels of the line.
            for (int i = 0; i < len; i++) {
                px[index(line, i, w, horizontal)] = out[i];
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // Horizontal lines are rows and vertical lines are columns of the row-major array.
        return horizontal ? line * w + i : i * w + line;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key includes the radius, so results with different radii are cached separately.
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (ID + radius).hashCode();
    }
}
