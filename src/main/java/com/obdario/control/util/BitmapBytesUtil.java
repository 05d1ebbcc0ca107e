/*
 * Compresses bitmaps to PNG or JPEG byte arrays at quality 100 through one shared helper,
 * optionally recycling the source bitmap afterwards.
 */
package com.obdario.control.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdario.control.init.ApplicationBase;

import java.io.ByteArrayOutputStream;

/**
 * 图片转字节（分享缩略图等）；recycle 为 true 时转完回收原图
 */
public class BitmapBytesUtil {

    public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        return toBytes(bitmap, Bitmap.CompressFormat.PNG, recycle);
    }

    public static byte[] toJpegBytes(Bitmap bitmap, boolean recycle) {
        return toBytes(bitmap, Bitmap.CompressFormat.JPEG, recycle);
    }

    /** 图片资源按 PNG 转字节 */
    public static byte[] getResourceBytes(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), resId);
        // A resource that fails to decode yields an empty array instead of null.
        return bitmap == null ? new byte[0] : toPngBytes(bitmap, true);
    }

    static byte[] toBytes(Bitmap bitmap, Bitmap.CompressFormat format, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 has no effect on PNG, which is lossless; for JPEG it is the highest setting.
        bitmap.compress(format, 100, out);
        if (recycle) {
            // The bitmap is recycled only after compress has written all its bytes into the
            // stream, so the returned array is complete.
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
