/*
 * Exposes a static bitmap loader that passes the path straight to ImageLoadUtils.loadBitmap.
 */
package com.obdario.common.util;

import android.graphics.Bitmap;

import com.rensavio.obdario.commonlibrary.utils.ImageLoadUtils;

public class BitmapUtils {

    //根据路径获取图像
    public static Bitmap loadBitmap(String path) {
        return ImageLoadUtils.loadBitmap(path);
    }

}
