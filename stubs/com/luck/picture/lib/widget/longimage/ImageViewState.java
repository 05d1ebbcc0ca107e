/*
 * Stand-in for the long-image viewer inside PictureSelector 2.x
 * (com.luck.picture.lib.widget.longimage), not served with these names: where the view starts: scale (0 for
 * the minimum), the image point at the view's centre, rotation.
 */
package com.luck.picture.lib.widget.longimage;

import android.graphics.PointF;

public class ImageViewState {

    final float scale;
    final PointF center;
    final int orientation;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.center = center;
        this.orientation = orientation;
    }
}
