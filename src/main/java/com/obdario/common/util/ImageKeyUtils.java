/*
 * Static entry points for QR code bitmaps that hold no state. Every method forwards to QrCodeUtil,
 * either directly or through another overload here, so sizing and margin handling live there.
 */
package com.obdario.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.obdario.common.util.qrcode.QrCodeUtil;

/**
 * 分享用二维码图片，实现见 QrCodeUtil
 */
public class ImageKeyUtils {

    /** 宽 w、高 h（像素）的二维码 */
    public static Bitmap createQrCode(String content, int w, int h) {
        return QrCodeUtil.createQrBitmap(content, w, h);
    }

    /** 边长 size（dp）按屏幕密度放大的二维码 */
    public static Bitmap createQrCode(Context context, String content, int size) {
        return QrCodeUtil.createQrBitmapForDensity(context, content, size);
    }

    /**
     * Despite the name, nothing is fetched: the content string is encoded like any other QR
     * payload through the density-scaled overload.
     */
    public static Bitmap getBitmapByUrl(Context context, String content, int size) {
        return createQrCode(context, content, size);
    }

    public static Bitmap create(String content, int w, int h) {
        return createQrCode(content, w, h);
    }

    /** 分享卡片上的二维码，带白边 */
    public static Bitmap createCodeBitmap(String content, int w, int h) {
        return QrCodeUtil.createQrBitmapWithMargin(content, w, h);
    }

    /** 海报上的二维码，带白边 */
    public static Bitmap createPosterCodeBitmap(String content, int w, int h) {
        // This is the same call as createCodeBitmap, so card and poster codes come out identical
        // for equal arguments.
        return QrCodeUtil.createQrBitmapWithMargin(content, w, h);
    }
}
