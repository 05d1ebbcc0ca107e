/*
 * Lets callers swap blur backends: init prepares for one bitmap, blur can then run repeatedly, and
 * release frees resources.
 */
package com.obdario.blur;

import android.content.Context;
import android.graphics.Bitmap;

public interface BlurEffect {
    /**
     * @return true if init succeeded
     */
    boolean init(Context context, Bitmap inputBitmap, float blurRadius);

    void release();

    void blur(Bitmap inputBitmap, Bitmap outputBitmap);

}
