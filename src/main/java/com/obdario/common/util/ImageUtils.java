/*
 * Static Bitmap helpers that mostly paint onto a fresh ARGB_8888 Canvas and return the new bitmap,
 * leaving the input bitmap as it was. When the input is null or recycled, most of them hand it
 * back unchanged rather than throwing, so callers should check the result the same way. Masking
 * and rounding rely on PorterDuff modes, where the order of the two draws matters. The file
 * helpers save JPEGs, look up images in Universal Image Loader's disk cache or in a directory, and
 * register images with MediaStore. displayImage2 resizes the view once the image has loaded.
 */
package com.obdario.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片处理：缩放、裁剪、圆角、模糊、蒙版、水印、保存到相册。
 */
public class ImageUtils {

    /**
     * A recycled bitmap can no longer be drawn or read, so it is treated like null.
     */
    public static boolean isNullOrRecycled(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * 缩放到指定宽高
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // Non-positive sizes return the original instead of reaching createScaledBitmap, which
        // rejects them.
        if (isNullOrRecycled(bitmap) || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap resizeBitmapFloat(Bitmap bitmap, float width, float height) {
        // Each side is rounded to the nearest integer, e.g. 99.5 x 120.4 becomes 100 x 120.
        return resizeBitmap(bitmap, Math.round(width), Math.round(height));
    }

    /**
     * 按高度等比缩放
     */
    public static Bitmap scaleToHeight(Bitmap bitmap, int height) {
        if (isNullOrRecycled(bitmap) || height <= 0 || bitmap.getHeight() == 0) {
            return bitmap;
        }
        // The multiplication comes before the integer division: 1000x500 scaled to height 200
        // gives 1000*200/500 = 400. max(1, ...) keeps a very tall image from getting width 0.
        int width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 从中心裁出指定大小
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int width, int height) {
        if (isNullOrRecycled(bitmap)) {
            return bitmap;
        }
        // Requests larger than the bitmap are clamped, so asking for 300x300 from 200x400 yields
        // 200x300.
        width = Math.min(width, bitmap.getWidth());
        height = Math.min(height, bitmap.getHeight());
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        // The offsets center the window: 200x400 cropped to 200x300 starts at (0, 50).
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
    }

    public static Bitmap flipHorizontal(Bitmap bitmap) {
        if (isNullOrRecycled(bitmap)) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // A negative x scale mirrors left to right. createBitmap applies the matrix and returns a
        // bitmap of the same width and height.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap makeMutableCopy(Context context, Bitmap bitmap) {
        if (isNullOrRecycled(bitmap)) {
            return bitmap;
        }
        // A mutable ARGB_8888 copy is what a Canvas needs to draw on.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * 裁成圆形（取短边）
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (isNullOrRecycled(bitmap)) {
            return bitmap;
        }
        // The shorter side sets the diameter, so 300x200 gives a 200px circle.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle must be drawn first as the destination. SRC_IN then keeps bitmap pixels only
        // where the circle is opaque; reversing the order would paint the whole square.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // This is the centered square of the source: for 300x200 it is (50, 0, 250, 200).
        Rect src = new Rect((bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2,
                (bitmap.getWidth() + size) / 2, (bitmap.getHeight() + size) / 2);
        canvas.drawBitmap(bitmap, src, new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * 圆角，radius 为像素
     */
    public static Bitmap roundBitmap(Bitmap bitmap, float radius) {
        if (isNullOrRecycled(bitmap)) {
            return bitmap;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This is the same SRC_IN sequence as toRoundBitmap, with the rounded rectangle as the
        // mask and the bitmap drawn at full size.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * 模糊，radius 越大越模糊（先缩小再做盒式模糊）
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        if (isNullOrRecycled(bitmap)) {
            return bitmap;
        }
        // Blurring runs on a quarter-size copy, with the radius divided by the same factor. A
        // 1000x800 image with radius 20 is blurred at 250x200 with r = 5.
        int scale = 4;
        int w = Math.max(1, bitmap.getWidth() / scale);
        int h = Math.max(1, bitmap.getHeight() / scale);
        // copy(..., true) makes the scaled bitmap mutable, which setPixels requires.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        // Radii below 8, including 0 and negatives, still give r = 1, so every call blurs at least
        // a little.
        int r = Math.max(1, radius / scale);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // A horizontal pass followed by a vertical one averages each pixel over a (2r+1) by (2r+1)
        // square, clipped at the image edges.
        boxBlur(pixels, w, h, r, true);
        boxBlur(pixels, w, h, r, false);
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        return blur(context, bitmap, radius);
    }

    /**
     * Does one box-blur pass over packed ARGB ints in row-major order. Each output pixel is the
     * mean of up to 2r+1 neighbours along its row or column. At the edges only neighbours inside
     * the image count, so n is smaller there. The cost is about w*h*(2r+1) reads.
     */
    private static void boxBlur(int[] pixels, int w, int h, int r, boolean horizontal) {
        // The separate buffer keeps already-averaged values from feeding later pixels on the same
        // line.
        int[] out = new int[pixels.length];
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // With len 10 and r 2, i = 0 reads k = 0..2 so n is 3, while i = 5 reads k = 3..7
                // so n is 5.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    // The horizontal pass reads row `line` at column k; the vertical pass reads
                    // column `line` at row k.
                    int c = pixels[horizontal ? line * w + k : k * w + line];
                    a += Color.alpha(c);
                    red += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                    n++;
                }
                // Integer division truncates each channel, e.g. alphas 255, 255 and 254 average to
                // 254.
                out[horizontal ? line * w + i : i * w + line] = Color.argb(a / n, red / n, g / n, b / n);
            }
        }
        // Copying back leaves the result in the caller's array, ready for the next pass.
        System.arraycopy(out, 0, pixels, 0, pixels.length);
    }

    /**
     * drawable 转 bitmap，宽高为 0 时取 drawable 自身大小
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }
        // A missing width or height means the drawable's own size is used. A BitmapDrawable
        // returns its own bitmap object, so that result is shared with the drawable.
        if (width <= 0 || height <= 0) {
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Drawables without an intrinsic size report -1, and max(1, ...) turns that into a 1x1
            // bitmap.
            width = Math.max(1, drawable.getIntrinsicWidth());
            height = Math.max(1, drawable.getIntrinsicHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable itself, so a drawable shared with a view keeps these
        // bounds afterwards.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return drawableToBitmap(drawable, 0, 0);
    }

    public static Bitmap drawableToBitmapSized(Drawable drawable, int width, int height) {
        return drawableToBitmap(drawable, width, height);
    }

    /**
     * 按蒙版的不透明区域截取 src（蒙版缩放到 src 大小）
     */
    public static Bitmap applyMask(Bitmap src, Bitmap mask) {
        if (isNullOrRecycled(src) || isNullOrRecycled(mask)) {
            return src;
        }
        // src is drawn first. DST_IN then keeps it only where the mask has alpha and scales it by
        // that alpha, so a half-transparent mask pixel gives a half-transparent result.
        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(src, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // A null source rectangle takes the whole mask and stretches it to src's size.
        canvas.drawBitmap(mask, null, new Rect(0, 0, src.getWidth(), src.getHeight()), paint);
        return output;
    }

    /**
     * 四周加 2dp 透明边距（图文混排时与文字隔开）
     */
    public static Bitmap addPaddingBorder(Context context, Bitmap bitmap) {
        if (isNullOrRecycled(bitmap)) {
            return bitmap;
        }
        // This converts 2dp to pixels: at density 3.0 the pad is 6, so a 100x100 bitmap becomes
        // 112x112 with the image at (6, 6).
        int pad = Math.round(2 * context.getResources().getDisplayMetrics().density);
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth() + pad * 2, bitmap.getHeight() + pad * 2, Bitmap.Config.ARGB_8888);
        new Canvas(output).drawBitmap(bitmap, pad, pad, null);
        return output;
    }

    /**
     * 在 base 的 (left, top) 处叠加 overlay
     */
    public static Bitmap overlayBitmap(Bitmap base, Bitmap overlay, float left, float top) {
        if (isNullOrRecycled(base)) {
            return base;
        }
        // Drawing happens on a copy, so base is never changed. Parts of the overlay past the edges
        // are clipped, and a null or recycled overlay just yields the copy.
        Bitmap output = base.copy(Bitmap.Config.ARGB_8888, true);
        if (!isNullOrRecycled(overlay)) {
            new Canvas(output).drawBitmap(overlay, left, top, null);
        }
        return output;
    }

    /**
     * fg 拉伸到 bg 大小后画在 bg 上
     */
    public static Bitmap mergeBitmaps(Bitmap bg, Bitmap fg) {
        if (isNullOrRecycled(bg)) {
            // Without a usable background, fg comes back as is rather than as a copy, and it may
            // itself be null.
            return fg;
        }
        Bitmap output = bg.copy(Bitmap.Config.ARGB_8888, true);
        if (!isNullOrRecycled(fg)) {
            new Canvas(output).drawBitmap(fg, null, new Rect(0, 0, bg.getWidth(), bg.getHeight()), null);
        }
        return output;
    }

    /**
     * 生成文字水印图（白字半透明黑底），scale 为相对 30px 字号的倍数
     */
    public static Bitmap addWatermarkText(Bitmap src, String text, float scale) {
        // The label is sized from its text: width is the text width plus two pads, and height is
        // the font line height plus two pads. With scale 1 the pad is 8, so text 100px wide gives
        // a 116px-wide bitmap.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(30 * scale);
        String value = text == null ? "" : text;
        int pad = Math.round(8 * scale);
        int width = Math.max(1, Math.round(paint.measureText(value)) + pad * 2);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int height = Math.max(1, Math.round(fm.bottom - fm.top) + pad * 2);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        bg.setColor(0x66000000);
        // A corner radius of half the height makes the ends fully round. The colour is black at
        // alpha 0x66, about 40%.
        canvas.drawRoundRect(new RectF(0, 0, width, height), height / 2f, height / 2f, bg);
        // fm.top is negative, so a baseline of pad - fm.top puts the top of the tallest glyph pad
        // pixels below the edge.
        canvas.drawText(value, pad, pad - fm.top, paint);
        return output;
    }

    /**
     * 右下角写文字水印
     */
    public static Bitmap addWatermark(Bitmap src, String text, int textSize) {
        if (isNullOrRecycled(src)) {
            return src;
        }
        Bitmap output = src.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        String value = text == null ? "" : text;
        // The text is right-aligned with a margin of half the text size. For a 720px image,
        // textSize 40 and text 200px wide, x = 720 - 200 - 20 = 500. Text wider than the image
        // starts at 0 instead.
        float x = output.getWidth() - paint.measureText(value) - textSize / 2f;
        new Canvas(output).drawText(value, Math.max(0, x), output.getHeight() - textSize / 2f, paint);
        return output;
    }

    /**
     * 底部加一条白底文字（海报），两行：text 与 extra，textSize 为像素
     */
    public static Bitmap addBottomText(Bitmap src, String text, String extra, int textSize) {
        if (isNullOrRecycled(src)) {
            return src;
        }
        // A textSize of 0 or less falls back to 30px. The strip is three text sizes tall, e.g.
        // 90px for 30.
        int size = textSize > 0 ? textSize : 30;
        int bar = size * 3;
        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight() + bar, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The white fill gives the new strip its background before the image is painted over the
        // top part.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(src, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(size);
        // Baselines sit 1.2 and 2.4 text sizes below the image: with size 30 they are at 36 and
        // 72px into the 90px strip, and the second line is drawn at 24px.
        canvas.drawText(text == null ? "" : text, size / 2f, src.getHeight() + size * 1.2f, paint);
        paint.setTextSize(size * 0.8f);
        canvas.drawText(extra == null ? "" : extra, size / 2f, src.getHeight() + size * 2.4f, paint);
        return output;
    }

    /**
     * 按不超过 1080px 的边长采样解码
     */
    public static Bitmap decodeSampled(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        // The sample doubles while the next halving would still leave a side of at least 1080. For
        // 4000x3000, sample becomes 2 because 4000/4 = 1000 stops the loop, so about 2000x1500 is
        // decoded. An unreadable file reports -1 sizes, the loop is skipped, and the final decode
        // returns null.
        while (options.outWidth / (sample * 2) >= 1080 || options.outHeight / (sample * 2) >= 1080) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 保存为 dir/name.jpg，返回文件路径，失败返回 null
     */
    public static String saveBitmapToFile(Bitmap bitmap, String dir, String name) {
        // If mkdirs cannot create the folder, opening the stream throws and the catch returns
        // null. A null name gives "null.jpg".
        if (isNullOrRecycled(bitmap) || dir == null) {
            return null;
        }
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // The JPEG format drops transparency, and an existing file with the same name is
            // overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * ImageLoader 磁盘缓存中的图片文件，不存在返回 null
     */
    public static File getCachedImageFile(Context context, String url) {
        // The lookup is skipped when ImageLoader has not been initialized. A URL that is not
        // cached, or whose file was deleted, also gives null.
        if (TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) {
            return null;
        }
        File file = ImageLoader.getInstance().getDiskCache().get(url);
        return file != null && file.exists() ? file : null;
    }

    /**
     * dir 下以 url 文件名保存的本地文件路径，没有时返回空串
     */
    public static String loadCachedHeadUrl(String dir, String url) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(url)) {
            return "";
        }
        // The name is the text after the last slash with any query removed, e.g. "a/b/pic.png?x=1"
        // gives "pic.png". Without a slash, lastIndexOf gives -1 and the whole string is used.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        File file = new File(dir, name);
        return file.exists() ? file.getAbsolutePath() : "";
    }

    public static Uri getMediaUri(Context context, File file) {
        return Uri.fromFile(file);
    }

    public static Uri getMediaUri(Context context, String path) {
        return getMediaUri(context, new File(path));
    }

    /**
     * 通知媒体库扫描文件
     */
    @SuppressWarnings("deprecation")
    public static void notifyGallery(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        // The broadcast asks the media scanner to index the file so that gallery apps show it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /**
     * 把图片文件登记到系统相册
     *
     * @param notify 是否同时通知媒体库扫描
     */
    public static Uri saveToMediaStore(Context context, String path, boolean notify) {
        if (context == null || TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        // Only a lowercase ".png" suffix gives image/png; any other extension is labelled JPEG.
        values.put(MediaStore.Images.Media.MIME_TYPE, path.endsWith(".png") ? "image/png" : "image/jpeg");
        Uri uri = null;
        try {
            // The row is inserted first, and the file's bytes are then copied into the stream
            // opened on its Uri. Any exception on the way makes the method return null.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    if (out != null) {
                        java.nio.file.Files.copy(new File(path).toPath(), out);
                    }
                }
            }
        } catch (Exception e) {
            uri = null;
        }
        // Notification happens whether or not the insert succeeded.
        if (notify) {
            notifyGallery(context, path);
        }
        return uri;
    }

    public static Uri saveToGallery(Context context, String path) {
        return saveToMediaStore(context, path, true);
    }

    /**
     * Shows an image URL in the view through the universal image loader; with maxWidth > 0 the
     * view is capped at that width (keeping the image's aspect ratio).
     */
    public static void displayImage2(Context context, final android.widget.ImageView view, String url,
                                     com.nostra13.universalimageloader.core.DisplayImageOptions options, final int maxWidth) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().displayImage(url, view, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, android.view.View v, Bitmap bitmap) {
                // The layout changes only after loading and only when maxWidth is set. Height
                // follows the image ratio: maxWidth 600 with an 800x400 image gives 600x300, while
                // a 400x200 image keeps 400x200.
                if (maxWidth > 0 && bitmap != null && bitmap.getWidth() > 0) {
                    int width = Math.min(maxWidth, bitmap.getWidth());
                    android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
                    if (lp != null) {
                        lp.width = width;
                        lp.height = width * bitmap.getHeight() / bitmap.getWidth();
                        view.setLayoutParams(lp);
                    }
                }
            }
        });
    }
}
