/*
 * Delegates to ImageUtils.loadBitmap, so an empty path or an out-of-memory error gives null.
 */
package com.obdario.control.util;

import android.graphics.Bitmap;

/**
 * 从文件路径读位图（同 ImageUtils.loadBitmap）
 */
public class BitmapLoader {

    public static Bitmap loadBitmap(String path) {
        return ImageUtils.loadBitmap(path);
    }
}
