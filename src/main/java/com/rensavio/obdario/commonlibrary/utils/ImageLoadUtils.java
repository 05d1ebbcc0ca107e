/*
 * Loads a Bitmap from a file path in one guarded call, so callers only need to check the result
 * for null.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 从文件路径读位图；路径为空或内存不足时返回 null。
 */
public class ImageLoadUtils {

    public static Bitmap loadBitmap(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        try {
            // decodeFile also returns null when the file is missing or cannot be decoded, so
            // callers see the same null as for a bad path.
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
