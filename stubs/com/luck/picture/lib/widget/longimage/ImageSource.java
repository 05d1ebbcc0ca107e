/*
 * Stand-in for the long-image viewer inside PictureSelector 2.x
 * (com.luck.picture.lib.widget.longimage), not served with these names: the bitmap to show.
 */
package com.luck.picture.lib.widget.longimage;

import android.graphics.Bitmap;

public final class ImageSource {

    final Bitmap bitmap;

    private ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** A bitmap the caller keeps (it is not recycled here). */
    public static ImageSource cachedBitmap(Bitmap bitmap) {
        return new ImageSource(bitmap);
    }
}
