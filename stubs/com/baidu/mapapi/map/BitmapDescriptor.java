// Stand-in for the Baidu map SDK, which cannot be had here (a map service): only the members the app calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** A marker icon: the resource id; no bitmap is decoded (the stand-in draws no markers). */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Always null in this stub; the real descriptor holds a decoded bitmap.
     */
    public Bitmap getBitmap() {
        return null;
    }
}
