/*
 * Adds nothing to GiftItem; its constructor passes the bitmap and view straight through.
 */
package com.obdario.common.view.giftView.path;

import android.graphics.Bitmap;
import android.view.View;

/**
 * GiftView 中沿路径飘动的礼物图片，同 GiftItem
 */
public class GiftBitmapPath extends GiftItem {

    public GiftBitmapPath(Bitmap bitmap, View view) {
        super(bitmap, view);
    }
}
